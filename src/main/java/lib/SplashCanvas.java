/*
 * Draws the latest ad image from AdService.adImage centred on this canvas, and runs a RepaintTask
 * on it every 100 ms; key and pointer presses are ignored.
 */
package lib;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.RepaintTask;

public final class SplashCanvas extends Canvas {
	private Timer timer;

	public SplashCanvas() {
		//
		// A timer to keep updating the screen
		//
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 100, 100);
		}
	}

	public final void paint(Graphics g) {
		// Until an ad image has loaded, nothing is drawn, so the canvas stays blank.
		if (AdService.adImage != null) {
			g.drawImage(AdService.adImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	protected final void pointerPressed(int x, int y) {
	}

	protected final void keyPressed(int keyCode) {
	}
}

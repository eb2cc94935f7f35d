/*
 * Full-screen splash that draws the logo centred on a grey fill. startTimer schedules a
 * ScreenTransition for this canvas every 100 ms after 50 ms. openMenu stops the pre-menu refresh
 * timer, drops its ad image, shows the menu canvas and releases the game images.
 */
package unnamed;

import com.evdavel.essentials.Midlet;
import com.evdavel.essentials.PreMenuCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas {
	Midlet midlet;
	/**
	 * Static, so shared by all instances; the constructor and openMenu set it.
	 */
	public static int stage = 0;
	int progress=10;
	private int period=100;
	public Timer timer;

	public SplashCanvas(Midlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		stage = Midlet.PREMENU_SCREEN;
	}

	public final void startTimer() {
		// The timer is created once, so later calls only reset progress to 10.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new ScreenTransition(this), 50,period);
		}
		progress=10;
	}

	public final void paint(Graphics g) {
		g.setColor(116, 115, 110);
		g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
		g.drawImage(midlet.I_Logo, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
	
	}

	public final void openMenu(int stage) {
		SplashCanvas.stage = stage;
		PreMenuCanvas preMenu = midlet.canvasPreMenu;
		// The refresh timer is cancelled and its reference cleared before the pre-menu is marked
		// as loading.
		if (preMenu.refreshTimer != null) {
			preMenu.refreshTimer.cancel();
			preMenu.refreshTimer = null;
		}
		preMenu.loading = true;
		preMenu.adImage = null;
		System.out.println("DUMPED PREMENU IMAGES");
		midlet.canvasMenu.show();
		GameScreen.releaseImages();
	progress=GameUtil.screenWidth/4;
	
	}
}

/*
 * TimerTask that asks the given Canvas to repaint each time the timer fires.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * repainting timertask
 */
public final class RepaintTask extends TimerTask {
	private Canvas canvas;

	public RepaintTask(Canvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
	}
}

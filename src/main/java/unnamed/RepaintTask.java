package unnamed;

import java.util.TimerTask;

/**
 * repainting timertask
 */
final class RepaintTask extends TimerTask {
	private GameScreen canvas;

	RepaintTask(GameScreen canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
	}
}

/*
 * STAND-IN for MicroEmulator's javax.microedition.lcdui.game.Sprite. Not part of the MIDlet: it
 * comes before the emulator's jars on the classpath, so it is loaded in place of theirs. In every
 * served version of microemu-midp, pixel-level collidesWith finds the current frame in the sheet
 * with the sheet's row count where paint uses its column count; for sheets that are not square
 * it reads outside the image and throws, and the rest of that paint is lost. Written from the
 * MIDP 2.0 description, with only the members the game calls. Frames are laid out left to right,
 * then top to bottom. Position and size are the emulator's own Layer.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
	private final Image image;
	private final int columns;
	private int[] sequence;
	private int index;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		// the default sequence shows every frame of the sheet in order
		sequence = new int[columns * (image.getHeight() / frameHeight)];
		for (int i = 0; i < sequence.length; i++) {
			sequence[i] = i;
		}
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		index = 0;
	}

	/** Selects an entry of the frame sequence. */
	public void setFrame(int sequenceIndex) {
		index = sequenceIndex;
	}

	public void nextFrame() {
		index = (index + 1) % sequence.length;
	}

	private int frameX() {
		return sequence[index] % columns * getWidth();
	}

	private int frameY() {
		return sequence[index] / columns * getHeight();
	}

	public final void paint(Graphics g) {
		g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * True when the two current frames overlap and, with pixelLevel, when some place in the
	 * overlap is opaque in both.
	 */
	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		int left = Math.max(getX(), other.getX());
		int top = Math.max(getY(), other.getY());
		int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = overlap(left, top, width, height);
		int[] theirs = other.overlap(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	/** The ARGB pixels of the current frame under a screen rectangle that lies inside it. */
	private int[] overlap(int left, int top, int width, int height) {
		int[] argb = new int[width * height];
		image.getRGB(argb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
		return argb;
	}
}

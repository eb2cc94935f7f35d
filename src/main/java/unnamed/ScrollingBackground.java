/*
 * Draws a scrolling two-layer background: a front and a back image, each scaled to the screen, are
 * drawn as two side-by-side copies. scroll() moves both layers left on each call in game state 1,
 * the back layer one pixel more per call, and resets a layer to its start position once its first
 * copy has moved a full screen width. paint() fills the screen, then draws the front copies and
 * the back copies over them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollingBackground {
	private Sprite[] frontSprites;
	private Sprite[] backSprites;
	/**
	 * Number of copies per layer; the paint code draws exactly two.
	 */
	private int layerCount = 2;
	private int[] frontX;
	private int[] frontY;
	private int[] backX;
	private int[] backY;
	private int screenHeight;
	private int screenWidth;

	{
		screenHeight = GameUtil.screenHeight;
		screenWidth = GameUtil.screenWidth;
	}
	private Image frontImage;
	private Image backImage;

	// initialize the game objects
	public ScrollingBackground(GameScene gs) {
		try {
			frontImage = GameUtil.scaleImage(Image
					.createImage("/images/game/g_bg_1.png"), screenWidth,
					screenHeight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			backImage = GameUtil.scaleImage(Image
					.createImage("/images/game/g_bg_2.png"), screenWidth,
					screenHeight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.createSprites();
		this.initPositions();
	}

	private void createSprites() {
		frontSprites = new Sprite[layerCount];
		backSprites = new Sprite[layerCount];
		for (int i = 0; i < layerCount; i++) {
			frontSprites[i] = new Sprite(frontImage, frontImage.getWidth(),
					frontImage.getHeight());
			this.backSprites[i] = new Sprite(backImage, this.backImage
					.getWidth(), this.backImage.getHeight());
		}
	}

	private void initPositions() {
		// initialize the positions of background sprites
		layerCount = 2;
		frontX = new int[layerCount];
		frontY = new int[layerCount];
		backX = new int[layerCount];
		backY = new int[layerCount];
		int lastX = 0;
		for (int i = 0; i < layerCount; i++) {
			frontX[i] = lastX;
			this.backX[i] = lastX;
			// Copies sit end to end, at x 0 and one image width, which after scaling equals the
			// screen width.
			lastX += frontImage.getWidth();
			frontY[i] = 0;
			this.backY[i] = 0;
		}
	}

	public final void paint(Graphics g) {
		// paint background sprites.
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, screenWidth, screenHeight);
		frontSprites[0].setFrame(0);
		frontSprites[0].setPosition(this.frontX[0], this.frontY[0]);
		frontSprites[0].paint(g);
		frontSprites[1].setFrame(0);
		frontSprites[1].setPosition(this.frontX[1], this.frontY[1]);
		frontSprites[1].paint(g);
		this.backSprites[0].setFrame(0);
		this.backSprites[0].setPosition(this.backX[0], this.backY[0]);
		this.backSprites[0].paint(g);
		this.backSprites[1].setFrame(0);
		this.backSprites[1].setPosition(this.backX[1], this.backY[1]);
		this.backSprites[1].paint(g);
	}

	// scrolls both layers while the game state is 1
	final void scroll() {
		if (GameScreen.gameState == 1) {
			for (int i = 0; i < layerCount; i++) {
				// Per call the front moves obstacleSpeed plus scrollSpeed pixels and the back one
				// more, e.g. speeds 4 and 2 give 6 and 7.
				frontX[i] = frontX[i] - GameScene.obstacleSpeed
						- GameScene.scrollSpeed;
				backX[i] = backX[i] - GameScene.obstacleSpeed
						- GameScene.scrollSpeed - 1;
			}

			// When the first copy is a full screen width off the left edge the second copy is at
			// 0, so moving both back to 0 and one width continues the picture.
			if (frontX[0] <= -screenWidth) {
				int lastX = 0;
				for (int i = 0; i < layerCount; i++) {
					frontX[i] = lastX;
					lastX += frontImage.getWidth();
					frontY[i] = 0;
				}
			}
			if (backX[0] <= -screenWidth) {
				int lastX = 0;
				for (int i = 0; i < layerCount; i++) {
					backX[i] = lastX;
					lastX += backImage.getWidth();
					backY[i] = 0;
				}
			}
		}
	}
}

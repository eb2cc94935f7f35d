/*
 * A scrolling pickup that shares GameScene's static pointsSprite, so setting its frame sequence
 * changes it for every holder. While gameState is 1, each move shifts posX left by obstacleSpeed
 * plus scrollSpeed: 100 with speeds 3 and 5 becomes 92.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import javax.microedition.lcdui.game.Sprite;

public final class Obstacle {
	public boolean recycle;
	Sprite sprite;
	private int[] frameSequence = { 0, 1, 2, 3, 4, 5, 6, 7 };
	private int screenHeight = GameUtil.screenHeight;
	private int screenWidth = GameUtil.screenWidth;
	public int posX;
	public int posY;

	public Obstacle(GameScene gs) {
		sprite = GameScene.pointsSprite;
		sprite.setFrameSequence(frameSequence);
	}

	final void place(int x, int y) {
		recycle = false;
		posX = x;
		posY = y;
	}

	public final void move() {
		if (GameScreen.gameState == 1) {
			posX = posX - GameScene.obstacleSpeed - GameScene.scrollSpeed;
			// Once fully past the left edge or flagged, it is placed at random beyond the right
			// edge, below the top ad strip.
			if (posX < -sprite.getWidth() || recycle) {
				int coin_posX[] = new int[GameScene.coinCount];
				int coin_posY[] = new int[GameScene.coinCount];

				coin_posX = GameUtil.fillUniqueRandom(coin_posX, screenWidth, 2 * screenWidth);
				coin_posY = GameUtil.fillUniqueRandom(coin_posY, Midlet.AdHeight + sprite.getHeight(), screenHeight - 2 * sprite.getHeight());

				place(coin_posX[0], coin_posY[0]);
			}
		}
	}
}

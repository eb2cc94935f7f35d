/*
 * Draws and moves the player from a sprite sheet of 3 rows by 6 frames. The static falling flag,
 * set by startJump and endJump, decides whether each jump() call moves playerY up or down by
 * GameScene.obstacleSpeed. animate() advances the frame within the current row, and paint() draws
 * that frame at the current position; motion and animation happen only in game states 1 and 4.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerSprite {

	public Sprite sprite;
	private int spriteSize;
	private int screenHeight;
	private int screenWidth;
	private int playerX;
	private int playerY;
	private int animRow;
	private int animFrame;
	/**
	 * Static flag set back to 1 by reset.
	 */
	public static int active = 1;
	// retrieve and store height and width of the screen
	{
		screenHeight = GameUtil.screenHeight;
		screenWidth = GameUtil.screenWidth;
	}
	/**
	 * Static, so shared by every instance: 0 moves the sprite up in jump(), 1 moves it down.
	 */
	private static int falling = 0;
	// animation frame table
	private int[][] frameTable = { { 0, 1, 2, 3, 4, 5 },
			{ 6, 7, 8, 9, 10, 11 }, { 12, 13, 14, 15, 16, 17 } };

	public PlayerSprite(GameScene gs) {
		if (screenWidth < screenHeight) {
			spriteSize = screenWidth;
		} else {
			spriteSize = screenHeight;
		}
		// Each cell is about 5/24 of the shorter screen side, roughly 50 px on a 240-wide screen.
		sprite = GameUtil.createSprite("/images/game/player.png", 3, 6,
				(int) (spriteSize * 0.20833333333333334),
				(int) (spriteSize * 0.20833333333333334));
	}

	public final void reset() {
		playerX = 10;
		// Puts the sprite's bottom on the line at three quarters of the height, e.g. 320 high with
		// a 50 px sprite gives y = 190.
		playerY = (screenHeight - (screenHeight / 4)) - sprite.getHeight();
		animRow = 0;
		animFrame = 0;
		falling = 1;
		active = 1;
	}

	public final void paint(Graphics g) {
		sprite.setFrame(frameTable[animRow][animFrame]);
		sprite.setPosition(playerX, playerY);
		sprite.paint(g);
	}

	public final void duck() {
		animRow = 2;
		falling = 1;
	}

	public final void jump() {
		if (GameScreen.gameState == 1 || GameScreen.gameState == 4) {
			if (falling == 0) {
				// Rising stops once playerY is above Midlet.AdHeight.
				if (playerY >= Midlet.AdHeight) {

					animRow = 1;
					playerY -= GameScene.obstacleSpeed;
				}
			} else if (falling == 1) {
				if (playerY <= (screenHeight - (screenHeight / 4))) {
					/* it gets dangerous to change animRow to 0 while game is in
					 * Map State . It will make the boy to run even when he is
					 * in idle condition
					 */

					if (playerY > (screenHeight - (screenHeight / 4))
							- sprite.getHeight()
							&& GameScreen.gameState != 4)
						animRow = 0;
					playerY += GameScene.obstacleSpeed;
				}
			}
		}
	}

	public final void animate() {
		if (GameScreen.gameState == 1 || GameScreen.gameState == 4) {

			animFrame = animFrame + 1;
			// Six frames per row, so the index wraps from 5 back to 0.
			if (animFrame > 5) {
				animFrame = 0;
			}
		}
	}

	/**
	 * Ignored in state 4, so the vertical direction cannot change there.
	 */
	public static void startJump() {
		if (GameScreen.gameState != 4) {
			falling = 0;
		}
	}

	public static void endJump() {
		if (GameScreen.gameState != 4) {
			falling = 1;
		}
	}
}

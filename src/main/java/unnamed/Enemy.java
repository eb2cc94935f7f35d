/*
 * Moves one enemy left on each game tick and, once it passes the left edge, places it off the
 * right edge at a new height with a new sprite-sheet lane. Every enemy holds the same
 * GameScene.enemySprite, so GameScene sets frame and position just before drawing each one;
 * GameScene sets passed on a hit and placeAt clears it.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import javax.microedition.lcdui.game.Sprite;

public final class Enemy {
    private int screenHeight = GameUtil.screenHeight;
    private int screenWidth = GameUtil.screenWidth;
    public int posX;
    public int posY;
    Sprite sprite;
    public boolean passed;

    int lane;
    int frame;
    /**
     * Rows are lanes and columns are animation frames of the 4x4 sheet; paint reads
     * frameGrid[lane][frame].
     */
    int[][] frameGrid = {{0,1,2,3},{4,5,6,7},{8,9,10,11},{12,13,14,15}};

    public Enemy(GameScene gameScene) {
        sprite = GameScene.enemySprite;
    }

    final void placeAt(int x, int y) {
        this.passed = false;
        this.posX = x;
        this.posY = y;
        System.out.println(posY);
        // The sprite sheet row depends on the vertical position
        if (this.posY > this.screenHeight - this.screenHeight / 4 - this.sprite.getHeight()) {
          lane = GameUtil.randomInRange(2, 4);
        }  else if (this.posY <= this.screenHeight - this.screenHeight / 4) {
          lane = GameUtil.randomInRange(0, 2);
        }
        System.out.println("" + posY + " " + (screenHeight - screenHeight / 4) + " " + lane);
        this.frame = 0;
    }

    public final void move() {
        if (GameScreen.gameState == 1) {
            // Enemies move one pixel per tick faster than pickups: level 1 on a screen up to 240
            // px high, with no boost, moves them 3 px per tick.
            this.posX -= GameScene.obstacleSpeed + GameScene.scrollSpeed + 1;
            if (this.posX < -this.sprite.getWidth()) {
                int[] x = new int[GameScene.enemyCount];
                int[] y = new int[GameScene.enemyCount];
                GameUtil.fillUniqueRandom(x, this.screenWidth, 2 *this.screenWidth);
                GameUtil.fillUniqueRandom(y,  Midlet.AdHeight + sprite.getHeight(), this.screenHeight - 2 * sprite.getHeight());
                this.placeAt(x[0], y[0]);
            }
        }
    }
}

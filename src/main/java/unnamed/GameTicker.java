/*
 * Runs one game tick every tickPeriod ms. It moves the scene on each run, animates it every
 * updateInterval runs and counts down the turbo boost. While state 3 holds, it loads the next
 * level and later shows the mid billboard. It shares boost state with GameScene and PlayerSprite
 * through static fields.
 */
package unnamed;

import java.util.TimerTask;

final class GameTicker extends TimerTask {
    private GameScene game;
    private int elapsedTicks = 0;
    private int gameOverTicks = 0;
    private int levelUpTicks = 0;
    private int updateInterval;
    private int gameOverInterval;
    private int billboardInterval;
    static int boostDuration;
    private int barTicks;

    GameTicker(GameScene game) {
        this.game = game;
        // Milliseconds become tick counts: with the 30 ms period, 200 ms gives 6, 1500 ms gives 50
        // and 4000 ms gives 133.
        this.updateInterval = 200 / game.tickPeriod;
        this.gameOverInterval = 1500 / game.tickPeriod;
        this.billboardInterval = 1500 / game.tickPeriod;
        boostDuration = 4000 / game.tickPeriod;
        this.barTicks = 0;
    }

    public final void run() {
        this.game.update();
        ++this.elapsedTicks;
        if (this.elapsedTicks >= this.updateInterval) {
            this.elapsedTicks = 0;
            this.game.animate();
        }
        if (PlayerSprite.active == 2) {
            GameScene.scrollSpeed = 1;
            ++GameScene.boostTicks;
            ++this.barTicks;
            // The turbo bar shrinks every second tick while the boost lasts
            if (this.barTicks % 2 == 0) {
                this.barTicks = 0;
                --GameScene.turboBarWidth;
            }
            if (GameScene.boostTicks >= boostDuration) {
                GameScene.boostTicks = 0;
                PlayerSprite.active = 1;
                GameScene.scrollSpeed = 0;
            }
        }
        if (GameScreen.gameState == 3) {
            // nextLevel runs on the third tick of state 3; once the count reaches
            // billboardInterval the billboard appears and the count restarts.
            if (this.levelUpTicks == 2) {
                this.game.nextLevel();
            }
            ++this.levelUpTicks;
            if (this.levelUpTicks >= this.billboardInterval) {
                this.levelUpTicks = 0;
                this.game.controller.midlet.showMidBillboard();
            }
        }
        if (GameScreen.gameState == 4) {
            ++this.gameOverTicks;
            if (this.gameOverTicks >= this.gameOverInterval) {
                this.gameOverTicks = 0;
            }
        }
    }
}

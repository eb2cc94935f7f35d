/*
 * Runs one play session. The constructor sizes shared sprites from the short screen side; start
 * resets score and lives, reads the stored high score and starts a GameTicker; nextLevel rebuilds
 * coins, enemies and pickups with that level's speed and counts. GameTicker calls update to move
 * everything and animate to advance frames, while paint draws the scene and also resolves
 * collisions: it awards score, removes lives, grants the turbo boost and saves the high score.
 * Enemy, Pickup and GameTicker read the shared static fields, and GameScreen.gameState decides
 * whether movement and hits apply and which HUD is drawn.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScene {
    private int screenHeight = GameUtil.screenHeight;
    private int screenWidth = GameUtil.screenWidth;

    private int shortSide;
    private int longSide;

    /**
     * Milliseconds between ticks; GameTicker divides its millisecond durations by it to get tick
     * counts.
     */
    int tickPeriod = 30;
    private static int score;
    private static int highScore;
    private static String highScoreText;
    private static int levelNumber = 1;

    private Timer ticker;
    GameScreen controller;

    public PlayerSprite player;
    private ScrollingBackground background;
    private Obstacle[] coins;
    private Enemy[] enemies;
    private Pickup[] pickups;
    public static Sprite pointsSprite;
    public static Sprite nitrousSprite;
    public static Sprite enemySprite;
    /**
     * These counts are the loop bounds in paint, animate and update, so loadLevel sets each one
     * together with its array.
     */
    public static int coinCount = 5;
    public static int pickupCount = 5;
    public static int enemyCount;
    public static int obstacleSpeed;

    /**
     * Width in pixels of the turbo bar drawn by paint; it is set when a pickup is taken and shrunk
     * by GameTicker.
     */
    static int turboBarWidth = 0;
    public static int scrollSpeed;
    static int boostTicks = 0;

    private static Sprite lifeSprite;
    private static Image buttonImage;

    /**
     * Hits clear the first set slot, working up from index 0, and start refills all of them.
     */
    private static boolean[] lifeSlots = {true, true, true,true,true};
    private static int[] frameIndices = {0,1,2,3,4,5,6,7};

    public GameScene(GameScreen controller) {
        this.controller = controller;
        if (this.screenWidth < this.screenHeight) {
            this.shortSide = this.screenWidth;
            this.longSide = this.screenHeight;
        } else {
            this.shortSide = this.screenHeight;
            this.longSide = this.screenWidth;
        }
      // Sizes scale with the short side, here one fifteenth of it, so a 240x320 portrait screen
      // gets 16 px points, nitrous and life sprites and, below, 48 px enemies.
      pointsSprite = GameUtil.createSprite("/images/game/points.png", 1, 8, (int)(this.shortSide * 0.06666666666666667), (int)(this.shortSide * 0.06666666666666667));
      nitrousSprite = GameUtil.createSprite("/images/game/nitrous.png", 1, 8, (int)(this.shortSide * 0.06666666666666667), (int)(this.shortSide * 0.06666666666666667));

      enemySprite = GameUtil.createSprite("/images/game/enemy.png", 4, 4, (int)(this.shortSide * 0.2), (int)(this.shortSide * 0.2));

      lifeSprite = GameUtil.createSprite("/images/game/life.png", 1, 8, (int)(this.shortSide * 0.06666666666666667), (int)(this.shortSide * 0.06666666666666667));
      lifeSprite.setFrameSequence(frameIndices);

      this.loadButtonImage();

      this.player = new PlayerSprite(this);

      this.background = new ScrollingBackground(this);
    }

    public final void start() {
            score = 0;
            // Set to 0 so the nextLevel call below raises it to 1 and loads the first level.
            levelNumber = 0;
            highScoreText = ConfigStore.getSetting("HIGH_SCORE");
            // When no value is stored the high score is 0; an unparsable value leaves highScore at
            // whatever it held before.
            if (highScoreText.length() == 0) {
                highScore = 0;
            } else {
                try {
                    highScore = Integer.parseInt(highScoreText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.player.reset();
            // Only the first start creates the Timer, so restarts reuse the running GameTicker,
            // which first fires after 100 ms and then every tickPeriod ms.
            if (this.ticker == null) {
                this.ticker = new Timer();
                this.ticker.schedule(new GameTicker(this), 100L, this.tickPeriod);
            }
            this.nextLevel();

      for(int i = 0; i < lifeSlots.length; ++i) {
          lifeSlots[i] = true;
      }

    }

    public final void nextLevel() {
        ++levelNumber;
        // Arguments are speed, enemy count, coin count and pickup count. Level 2, for example,
        // gets speed 3 with 3 enemies, 5 coins and 2 pickups, and every level from 10 up repeats
        // one set.
        if (levelNumber == 1) {
            this.loadLevel(2, 2, 4, 1);
        } else if (levelNumber == 2) {
            this.loadLevel(3, 3, 5, 2);
        } else if (levelNumber == 3) {
          this.loadLevel(2, 4, 6,1);
        } else if (levelNumber == 4) {
          this.loadLevel(3, 2, 5,2);
        } else if (levelNumber == 5) {
          this.loadLevel(4, 4, 4,1);
        } else if (levelNumber == 6) {
          this.loadLevel(4, 3, 5,2);
        } else if (levelNumber == 7) {
          this.loadLevel(2, 2, 6,1);
        } else if (levelNumber == 8) {
          this.loadLevel(3, 4, 5,2);
        } else if (levelNumber == 9) {
          this.loadLevel(2, 2, 4,2);
        } else if (levelNumber >= 10) {
          this.loadLevel(2, 4, 4,1);
        }

        turboBarWidth = 0;
    }

    private void loadLevel(int obstacleVelocity, int enemies, int coins,int pickups) {
        // Screens taller than 240 px move obstacles one pixel per tick faster, so level 1 runs at
        // speed 3 there instead of 2.
        if (this.screenHeight <= 240) {
            obstacleSpeed = obstacleVelocity;
        } else {
            obstacleSpeed = obstacleVelocity + 1;
        }

        enemyCount = enemies;
        coinCount = coins;
        pickupCount = pickups;

        // Each level builds new objects instead of reusing the old ones; placeAt clears passed on
        // each enemy and new pickups start uncollected.
        this.coins = null;
        this.coins = new Obstacle[coinCount];

        for(int i = 0; i < coinCount; ++i) {
            this.coins[i] = new Obstacle(this);
        }

        int[] x = new int[coinCount];
        int[] y = new int[coinCount];
        GameUtil.fillUniqueRandom(x, Midlet.AdHeight + pointsSprite.getHeight(), this.screenHeight - 2 * pointsSprite.getHeight());
        GameUtil.fillUniqueRandom(y,  Midlet.AdHeight + pointsSprite.getHeight(), this.screenHeight - Midlet.AdHeight - pointsSprite.getHeight());

    for(int i = 0; i < coinCount; ++i) {
        this.coins[i].place(x[i], y[i]);
    }

      this.enemies = null;
      this.enemies = new Enemy[enemyCount];
      for(int i = 0; i < enemyCount; ++i) {
          this.enemies[i] = new Enemy(this);
      }

      int[] enemyX = new int[enemyCount];
      int[] enemyY = new int[enemyCount];
      GameUtil.fillUniqueRandom(enemyX, Midlet.AdHeight + pointsSprite.getHeight(), this.screenHeight - 2 * pointsSprite.getHeight());
      GameUtil.fillUniqueRandom(enemyY,  Midlet.AdHeight + pointsSprite.getHeight(), this.screenHeight - Midlet.AdHeight - pointsSprite.getHeight());
      for (int i = 0; i < enemyCount; ++i) {
          // placeAt also picks the enemy's lane from its height and resets its animation frame.
          this.enemies[i].placeAt(enemyX[i], enemyY[i]);
      }

      this.pickups = null;
      this.pickups = new Pickup[pickupCount];
      for(int j = 0; j < pickupCount; ++j) {
        this.pickups[j] = new Pickup(this);
      }

      int[] nitrousX = new int[pickupCount];
      int[] nitrousY = new int[pickupCount];
      GameUtil.fillUniqueRandom(nitrousX, Midlet.AdHeight + pointsSprite.getHeight(), this.screenHeight - 2 * pointsSprite.getHeight());
      GameUtil.fillUniqueRandom(nitrousY, Midlet.AdHeight + pointsSprite.getHeight(), this.screenHeight - Midlet.AdHeight - pointsSprite.getHeight());

      // Pickups only get a position here; respawn picks their later positions.
      for(int j = 0; j < pickupCount; ++j) {
        this.pickups[j].posX = nitrousX[j];
        this.pickups[j].posY = nitrousY[j];
      }
    }


    private void loadButtonImage() {
        try {
            // Scaled to 0.4 of the short side by 0.06 of the long side, for example 96 by 19 px on
            // a 240x320 screen; if loading fails, buttonImage keeps its previous value.
            buttonImage = GameUtil.scaleImage(Image.createImage("/images/game/button.png"), (int)(0.4 * this.shortSide), (int)(0.06 * this.longSide));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collision handling lives here and not in update: each object is positioned and painted first
     * and then tested against the player sprite, so hits are checked at the drawn positions on
     * each repaint.
     */
    public final void paint(Graphics g) {
        this.background.paint(g);

        for(int i = 0; i < coinCount; ++i) {
            this.coins[i].sprite.setPosition(this.coins[i].posX, this.coins[i].posY);
            this.coins[i].sprite.paint(g);
            // The recycle flag keeps a coin from scoring again on later frames while it still
            // overlaps the player.
            if (this.coins[i].sprite.collidesWith(this.player.sprite, true) && !this.coins[i].recycle) {
                this.coins[i].recycle = true;
                score += 2;
                this.controller.midlet.sound.playSound(4);
                // Each coin adds 2, so the 50th coin since start brings the score to 100 and sets
                // state 3, to which GameTicker responds by calling nextLevel.
                if (score % 100 == 0) {
                    GameScreen.gameState = 3;
                }
            }
        }

      for(int i = 0; i < enemyCount; ++i) {
          // All enemies share one Sprite, so frame and position must be set right before painting
          // and testing each one.
          this.enemies[i].sprite.setFrame(this.enemies[i].frameGrid[this.enemies[i].lane][this.enemies[i].frame]);
          this.enemies[i].sprite.setPosition(this.enemies[i].posX, this.enemies[i].posY);
          this.enemies[i].sprite.paint(g);
          // passed is set even outside state 1, so an enemy can hit only once until placeAt clears
          // the flag.
          if (this.enemies[i].sprite.collidesWith(this.player.sprite, true) && !this.enemies[i].passed) {
              this.enemies[i].passed = true;
              if (GameScreen.gameState == 1) {
                  // While the last life slot is still set, a hit only costs one life
                  if (lifeSlots[lifeSlots.length - 1]) {
                      // Trace: with all five slots set, hits one to five clear slots 0 to 4 in
                      // turn, and the sixth hit finds slot 4 cleared and takes the game-over
                      // branch.
                      for(int j = 0; j < lifeSlots.length; ++j) {
                          if (lifeSlots[j]) {
                              lifeSlots[j] = false;
                              break;
                          }
                      }

                      Display.getDisplay(this.controller.midlet).vibrate(500);
                      this.controller.midlet.sound.playSound(6);
                  } else {
                      // State 4 stops enemy and pickup movement, and a beaten high score is
                      // written to ConfigStore as decimal text.
                      GameScreen.gameState = 4;
                      this.controller.midlet.sound.stopAll();
                      this.controller.midlet.sound.playSound(3);
                      Display.getDisplay(this.controller.midlet).vibrate(1000);
                      this.player.duck();
                      if (score > highScore) {
                          highScore = score;
                          ConfigStore.setSetting("HIGH_SCORE", "" + highScore);
                      }
                  }
              }
          }
      }

      for(int i = 0; i < pickupCount; ++i) {
        this.pickups[i].sprite.setPosition(this.pickups[i].posX, this.pickups[i].posY);
        this.pickups[i].sprite.paint(g);
        // Taking nitrous sets PlayerSprite.active to 2, which GameTicker treats as a boost. The
        // bar starts at half the boost length, for example 66 px for 133 ticks, and GameTicker
        // removes a pixel every second tick, so the bar empties as the boost ends.
        if (this.pickups[i].sprite.collidesWith(this.player.sprite, true) && !this.pickups[i].collected) {
          this.pickups[i].collected = true;
          PlayerSprite.active = 2;
          boostTicks = 0;
          turboBarWidth = GameTicker.boostDuration / 2;
          this.controller.midlet.sound.playSound(5);
        }
      }

        this.player.paint(g);
        this.paintLives(g);
        g.setColor(255, 255, 255);
        // Outside game over, the score and turbo panels stack at the top left under the ad area.
        // Centring each panel at half the image width puts its left edge at x 0, and the yellow
        // bar sits 5 px to the right of them.
        if (GameScreen.gameState != 4) {
            int y = Midlet.AdHeight + 2;
            g.drawImage(buttonImage, buttonImage.getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
            g.drawString("SCORE :" + score, buttonImage.getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.drawImage(buttonImage, buttonImage.getWidth() / 2, y + buttonImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("TURBO :", buttonImage.getWidth() / 2, y + buttonImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.setColor(255, 255, 0);
            g.fillRect(buttonImage.getWidth() + 5,
              Midlet.AdHeight + this.controller.font.getHeight() + buttonImage.getHeight() / 2, turboBarWidth, buttonImage.getHeight() / 3);
        }

        // Each game-over panel is centred half a panel width plus 2 px to one side of the middle,
        // which leaves a 4 px gap between score and high score.
        if (GameScreen.gameState == 4) {
            g.setColor(255, 255, 255);
            g.drawImage(buttonImage, this.screenWidth / 2 - buttonImage.getWidth() / 2 - 2,
              this.screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            g.drawString("score:" + score, this.screenWidth / 2 - buttonImage.getWidth() / 2 - 2,
              this.screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(buttonImage, this.screenWidth / 2 + buttonImage.getWidth() / 2 + 2,
              this.screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            g.drawString("highscore:" + highScore, this.screenWidth / 2 + buttonImage.getWidth() / 2 + 2,
              this.screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }

    }

    private void paintLives(Graphics g) {
        // Slots keep fixed places in a row that ends at the right edge, so cleared slots leave
        // gaps. With five 16 px lives on a 240-wide screen the row starts at x 160, and because
        // hits clear from index 0, the left slots empty first.
        int px = this.screenWidth - lifeSlots.length * lifeSprite.getWidth();
        int py = Midlet.AdHeight + lifeSprite.getHeight() / 2;

        for(int i = 0; i < lifeSlots.length; ++i) {
            if (lifeSlots[i]) {
                lifeSprite.setPosition(px, py);
                lifeSprite.paint(g);
            }

            px += lifeSprite.getWidth();
        }

    }

    /**
     * Called by GameTicker every few ticks. The player animates in any state and everything else
     * only in state 1, so coins, enemies and pickups stop animating in any other state.
     */
    final void animate() {
        this.player.animate();
        if (GameScreen.gameState == 1) {
            lifeSprite.nextFrame();

            int i;
            for(i = 0; i < coinCount; ++i) {
                this.coins[i].sprite.nextFrame();
            }

          for(i = 0; i < enemyCount; ++i) {
              // Enemy frames cycle through columns 0 to 3 of the lane row chosen in placeAt.
              this.enemies[i].frame += 1;
              if (this.enemies[i].frame > 3) {
                  this.enemies[i].frame = 0;
              }
          }

          for(i = 0; i < pickupCount; ++i) {
            this.pickups[i].sprite.nextFrame();
          }
        }

    }

    /**
     * Called by GameTicker on every tick. Enemies and pickups move only in state 1, and enemies
     * travel one pixel per tick faster than pickups.
     */
    final void update() {
        this.player.jump();
        this.background.scroll();

      for(int i = 0; i < coinCount; ++i) {
            this.coins[i].move();
        }

      for(int i = 0; i < enemyCount; ++i) {
            this.enemies[i].move();
        }

      for(int i = 0; i < pickupCount; ++i) {
          Pickup pickup = this.pickups[i];
          if (GameScreen.gameState == 1) {
            pickup.posX -= GameScene.obstacleSpeed + GameScene.scrollSpeed;
            // A collected pickup goes to respawn on the next update, which moves it well past the
            // right edge, so it disappears from view.
            if (pickup.posX < -pickup.sprite.getWidth() || pickup.collected) {
              pickup.respawn();
            }
          }
        }
      }
}

/*
 * Holds one nitrous pickup that GameScene moves left, collects on contact and sends to respawn.
 * All pickups share GameScene.nitrousSprite, so each constructor call resets that one sprite's
 * frame sequence.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import javax.microedition.lcdui.game.Sprite;

public final class Pickup {
  private int screenHeight = GameUtil.screenHeight;
  private int screenWidth = GameUtil.screenWidth;
  public int posX;
  public int posY;
  Sprite sprite;
  public boolean collected;
  private int[] frameSequence = {0,1,2,3,4,5,6,7};

  public Pickup(GameScene gameScene) {
    sprite = GameScene.nitrousSprite;
    this.sprite.setFrameSequence(frameSequence);
  }

  final void respawn() {
    int[] x = new int[GameScene.pickupCount];
    int[] y = new int[GameScene.pickupCount];
    // Only the first value of each array is used, so x lands between three and four screen widths.
    GameUtil.fillUniqueRandom(x, 3 * screenWidth, 4 * screenWidth);
    GameUtil.fillUniqueRandom(y, Midlet.AdHeight + sprite.getHeight(), screenHeight - 2 * sprite.getHeight());

    collected = false;
    this.posX = x[0];
    this.posY = y[0];
  }
}

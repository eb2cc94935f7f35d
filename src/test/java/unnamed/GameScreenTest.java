/*
 * Drives GameScreen and GameScene through the running MIDlet: each test starts on a fresh ready
 * screen with every obstacle moved out of reach, then uses keys, taps and explicit paints. The
 * tests rely on a paint to run the collision check, so they place a coin, enemy or pickup on the
 * player and paint. The states used are 2 ready, 1 playing, 0 paused, 3 level up and 4 game over,
 * as the assertions show. Most checks read or write private fields through Phone.get and
 * Phone.set.
 */
package unnamed;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evdavel.essentials.Midlet;

public class GameScreenTest {
	/**
	 * The scene of the current game, read again after each show(3).
	 */
	private GameScene world;
	/**
	 * The player's sprite; its position is copied to place things on the player.
	 */
	private Sprite player;

	@BeforeClass
	public static void startPhone() throws Exception {
		startToPreMenu();
	}

	/** A new game on its ready screen, with every coin, enemy and pickup far to the right. */
	@Before
	public void newGame() throws Exception {
		show(3);
		world = (GameScene) get(midlet.canvasGame, "world");
		player = world.player.sprite;
		// An x of 10000 moves each item well off the right edge, so only what a test places can
		// touch the player.
		for (Obstacle coin : (Obstacle[]) get(world, "coins")) {
			coin.posX = 10000;
		}
		for (Enemy enemy : (Enemy[]) get(world, "enemies")) {
			enemy.posX = 10000;
		}
		for (Pickup pickup : (Pickup[]) get(world, "pickups")) {
			pickup.posX = 10000;
		}
		// Paints once with everything moved away, before the test acts.
		paint();
	}

	private int score() {
		return (Integer) get(GameScene.class, "score");
	}

	private int lives() {
		int lives = 0;
		// Each true slot in lifeSlots counts as one life left.
		for (boolean life : (boolean[]) get(GameScene.class, "lifeSlots")) {
			lives += life ? 1 : 0;
		}
		return lives;
	}

	private void hitByEnemy() throws InterruptedException {
		((Enemy[]) get(world, "enemies"))[0].placeAt(player.getX(), player.getY());
		paint();
	}

	private boolean lane(int lane) {
		return ((boolean[]) get(midlet.canvasGame, "laneSelected"))[lane];
	}

	@Test
	public void readyScreenStartsPlayOnAKeyOrATap() throws Exception {
		assertEquals(2, GameScreen.gameState);
		// -2 starts play from the ready screen, with lane 1 selected.
		key(-2);
		assertEquals(1, GameScreen.gameState);
		assertTrue(lane(1));

		// newGame is called again to get back to a fresh ready screen before trying a tap.
		newGame();
		tap(GameUtil.screenWidth / 2, GameUtil.screenHeight / 2);
		assertEquals(1, GameScreen.gameState);
	}

	@Test
	public void holdingSelectJumpsAndReleasingFalls() throws Exception {
		// The first select only starts play; while the next one is held playerY drops more than 10
		// below the ground value, and after release it grows again, so smaller is higher.
		key(-5);
		int ground = (Integer) get(world.player, "playerY");
		press(-5);
		await("the jump", () -> (Integer) get(world.player, "playerY") < ground - 10);
		release(-5);
		int top = (Integer) get(world.player, "playerY");
		await("the fall", () -> (Integer) get(world.player, "playerY") > top);
	}

	@Test
	public void aCoinScoresTwoOnce() throws Exception {
		// a new level may have put a coin on the player before newGame() moved it away
		int start = score();
		((Obstacle[]) get(world, "coins"))[0].place(player.getX(), player.getY());
		// With the coin left on the player for two paints, the score rises by 2 only once.
		paint();
		paint();
		assertEquals(start + 2, score());
	}

	@Test
	public void hundredPointsGiveALevelUpAndTheNextRowOfTheLevelTable() throws Exception {
		set(GameScene.class, "score", 98);
		((Obstacle[]) get(world, "coins"))[0].place(player.getX(), player.getY());
		// 98 plus the coin's 2 makes 100, which sets state 3.
		paint();
		assertEquals(3, GameScreen.gameState);
		// The level number changes later than the state, so the test waits for it.
		await("level 2", () -> (Integer) get(GameScene.class, "levelNumber") == 2);
		// Level 2's row: speed 3, 3 enemies, 5 coins and 2 pickups.
		assertEquals(3, GameScene.obstacleSpeed);
		assertEquals(3, GameScene.enemyCount);
		assertEquals(5, GameScene.coinCount);
		assertEquals(2, GameScene.pickupCount);
		// The level up shows the mid ad, and skipping it returns to the game.
		skipAd();
		await("the game", () -> current() == midlet.canvasGame);
	}

	@Test
	public void enemiesCostALifeEachAndTheSixthHitEndsTheGameSavingABeatenHighScore() throws Exception {
		// A stored high score of 30, below the 40 this game will reach; newGame follows so that
		// the game starts with it.
		ConfigStore.setSetting("HIGH_SCORE", "30");
		newGame();
		key(-5);
		set(GameScene.class, "score", 40);
		hitByEnemy();
		// One hit takes the five lives down to four.
		assertEquals(4, lives());
		for (int hit = 2; hit <= 5; hit++) {
			hitByEnemy();
		}
		// After five hits no life is left, yet play goes on until the sixth hit, which sets game
		// over.
		assertEquals(0, lives());
		assertEquals(1, GameScreen.gameState);
		hitByEnemy();
		assertEquals(4, GameScreen.gameState);
		// 40 beat 30, so it was stored.
		assertEquals("40", ConfigStore.getSetting("HIGH_SCORE"));
		// the next paint, with the ducked player still on the enemy, shows the game-over picture
		int[] shown = new int[1], picture = new int[1];
		// Compares the centre pixel of the painted screen with the centre pixel of gameOverImage.
		paint().getRGB(shown, 0, 1, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, 1, 1);
		GameScreen.gameOverImage.getRGB(picture, 0, 1, GameScreen.gameOverImage.getWidth() / 2, GameScreen.gameOverImage.getHeight() / 2, 1, 1);
		assertEquals(picture[0], shown[0]);

		// the next start reads the high score back, so a lower score does not replace it
		ConfigStore.setSetting("HIGH_SCORE", "1000");
		newGame();
		key(-5);
		set(GameScene.class, "score", 40);
		for (int hit = 1; hit <= 6; hit++) {
			hitByEnemy();
		}
		assertEquals(4, GameScreen.gameState);
		// 40 is below 1000, so the stored value is kept.
		assertEquals("1000", ConfigStore.getSetting("HIGH_SCORE"));
	}

	@Test
	public void nitrousStartsTheTurboThenTheBarEmptiesAndTheSpeedReturns() throws Exception {
		for (Pickup pickup : (Pickup[]) get(world, "pickups")) {
			assertTrue("a pickup starts below the top ad band", pickup.posY > Midlet.AdHeight);
		}
		((Pickup[]) get(world, "pickups"))[0].posX = player.getX();
		((Pickup[]) get(world, "pickups"))[0].posY = player.getY();
		// Painting with the pickup on the player sets PlayerSprite.active to 2 and fills
		// turboBarWidth to half of boostDuration.
		paint();
		assertEquals(2, PlayerSprite.active);
		assertEquals(GameTicker.boostDuration / 2, GameScene.turboBarWidth);
		// During the turbo scrollSpeed is 1; when active drops back to 1, the bar and the speed
		// are both 0.
		await("the turbo speed", () -> GameScene.scrollSpeed == 1);
		await("the turbo's end", () -> PlayerSprite.active == 1);
		assertEquals(0, GameScene.turboBarWidth);
		assertEquals(0, GameScene.scrollSpeed);
	}

	@Test
	public void musicStartsWithPlayAndStopsOnPauseOnLeavingAndWithSoundOff() throws Exception {
		Player music = (Player) get(midlet.sound, "musicPlayer");
		key(-5);
		// The first select starts play and the music; each -6 pauses or resumes, and -7 leaves for
		// the menu.
		assertEquals(Player.STARTED, music.getState());
		key(-6);
		assertNotEquals(Player.STARTED, music.getState());
		key(-6);
		assertEquals(Player.STARTED, music.getState());
		key(-7);
		await("the menu", () -> current() == midlet.canvasMenu);
		assertNotEquals(Player.STARTED, music.getState());

		// sound off in the menu, then play
		key(-2);
		// Down and select turn the sound off; then up and select pick play.
		key(-5);
		key(-1);
		key(-5);
		await("the game", () -> current() == midlet.canvasGame);
		key(-5);
		assertEquals(1, GameScreen.gameState);
		assertNotEquals(Player.STARTED, music.getState());
		// Turns the sound back on, because Flags is shared by the tests that follow.
		Flags.toggleSound();
	}

	@Test
	public void upAndDownMoveBetweenLanesWrappingAndAdLanesPause() throws Exception {
		key(-5);
		// Only one lane is selected at a time; lanes 0 and 2 pause and lane 1 plays, up going 1,
		// 0, 2, 1 and down going 1, 2, 0, 1.
		key(-1);
		assertTrue(lane(0));
		assertEquals(0, GameScreen.gameState);
		key(-1);
		assertTrue(lane(2));
		assertEquals(0, GameScreen.gameState);
		key(-1);
		assertTrue(lane(1));
		assertEquals(1, GameScreen.gameState);
		key(-2);
		key(-2);
		assertTrue(lane(0));
		assertFalse(lane(2));
		key(-2);
		assertTrue(lane(1));
		assertEquals(1, GameScreen.gameState);
	}

	@Test
	public void leftSoftKeyAndPauseButtonPauseAndResume() throws Exception {
		key(-5);
		key(-6);
		assertEquals(0, GameScreen.gameState);
		key(-6);
		assertEquals(1, GameScreen.gameState);
		// A tap in the bottom-left corner acts as the pause button.
		tap(1, GameUtil.screenHeight - 1);
		assertEquals(0, GameScreen.gameState);
		tap(1, GameUtil.screenHeight - 1);
		assertEquals(1, GameScreen.gameState);

		// the phone turned on its side: the pause button moves to the new bottom
		midlet.canvasGame.sizeChanged(220, 176);
		try {
			// 175 is the last row at a height of 176.
			tap(1, 175);
			assertEquals(0, GameScreen.gameState);
		} finally {
			// The finally restores 176 by 220, so later tests see the first size even when the
			// check fails.
			midlet.canvasGame.sizeChanged(176, 220);
		}
	}

	@Test
	public void selectAfterGameOverStartsANewGameBehindTheMidAd() throws Exception {
		key(-5);
		set(GameScene.class, "score", 10);
		// Sets game over directly instead of playing to it.
		GameScreen.gameState = 4;
		// Select then resets the score to 0 and the lives to 5 before the mid ad is skipped.
		key(-5);
		assertEquals(0, score());
		assertEquals(5, lives());
		skipAd();
		await("the game", () -> current() == midlet.canvasGame);
		sync();
		// After the ad the game comes back paused.
		assertEquals(0, GameScreen.gameState);
		assertEquals(Midlet.GAME_SCREEN, Midlet.CURRENT_SCREEN);
	}
}

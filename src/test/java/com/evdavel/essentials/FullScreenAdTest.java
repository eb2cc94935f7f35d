/*
 * Runs the MIDlet against the local ad server and checks the two full-screen ad slots that lead
 * back into the app: the mid ad at a level up, and the start ad when the platform pauses and
 * restarts the MIDlet. The class waits for a banner ad first, because AdDisplay hands back at once
 * at the start slot while no ad image is loaded.
 */
package com.evdavel.essentials;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import lib.AdService;
import unnamed.GameScene;
import unnamed.GameScreen;

public class FullScreenAdTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		start(true);
		await("the pre-menu", () -> current() == midlet.canvasPreMenu);
		await("a banner ad", () -> AdService.adImage != null);
	}

	@Test
	public void levelUpEndsPausedBehindTheMidAdThenResumesOnTheNextLevel() throws Exception {
		show(3);
		key(-5);
		assertEquals(1, GameScreen.gameState);
		GameScreen.gameState = 3; // as the hundredth point sets it
		await("the mid ad", () -> current() instanceof lib.SplashCanvas);
		await("the pause", () -> GameScreen.gameState == 0);
		assertEquals(2, get(GameScene.class, "levelNumber"));

		// Nothing is skipped here, so the ad ends on AdDisplay's timer, proceedTime seconds after
		// it showed.
		await("the game after the ad's proceed time", () -> current() == midlet.canvasGame);
		// Lets the queued events run, so that the state is read after the return to the game has
		// been handled.
		sync();
		assertEquals(0, GameScreen.gameState);
		// The game comes back paused and -6 resumes it, still on level 2.
		key(-6);
		assertEquals(1, GameScreen.gameState);
		assertEquals(2, get(GameScene.class, "levelNumber"));
	}

	@Test
	public void reenteringShowsTheStartAdAndReturnsToTheSameScreenWithoutBuildingAgain() throws Exception {
		show(2);
		PreMenuCanvas preMenu = midlet.canvasPreMenu;
		GameScreen game = midlet.canvasGame;
		AdService banner = midlet.bannerAd;
		MIDletAccess platform = MIDletBridge.getMIDletAccess(midlet);
		// Pausing and restarting passes through the start slot again; the assertSame checks hold
		// because AdDisplay's static built flag skips constructorMainApp after the first start.
		platform.pauseApp();
		platform.startApp();
		skipAd();
		await("the menu", () -> current() == midlet.canvasMenu);
		assertSame(preMenu, midlet.canvasPreMenu);
		assertSame(game, midlet.canvasGame);
		assertSame(banner, midlet.bannerAd);
	}
}

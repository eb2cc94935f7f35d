/*
 * Checks MenuCanvas's keys and taps on the menu that show(2) opens before each test: select on
 * play opens the game's ready screen, the sound item toggles Flags and keeps the menu showing, and
 * up and down wrap the selection.
 */
package com.evdavel.essentials;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Flags;
import unnamed.GameScreen;
import unnamed.GameUtil;

public class MenuCanvasTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		startToPreMenu();
	}

	@Before
	public void toMenu() {
		show(2);
	}

	@Test
	public void playLeadsThroughSplashToTheGameReadyScreen() throws Exception {
		key(-5);
		await("the game", () -> current() == midlet.canvasGame);
		// 2 is the ready state that a new game starts in.
		assertEquals(2, GameScreen.gameState);
		assertEquals(Midlet.GAME_SCREEN, Midlet.CURRENT_SCREEN);
	}

	@Test
	public void soundItemSwitchesSoundOffAndOn() throws Exception {
		key(-2);
		// Down then select activates the sound item.
		key(-5);
		assertFalse(Flags.isSoundOn());
		assertSame(midlet.canvasMenu, current());
		// the sound item is the middle one
		tap(GameUtil.screenWidth / 2, GameUtil.screenHeight / 2);
		assertTrue(Flags.isSoundOn());
	}

	@Test
	public void upAndDownMoveTheSelectionAndWrap() throws Exception {
		assertEquals(0, get(midlet.canvasMenu, "selected"));
		key(-1);
		// Up from 0 gives (0+3-1)%3 = 2, the exit item.
		assertEquals(2, get(midlet.canvasMenu, "selected"));
		key(-2);
		key(-2);
		// Down twice from 2 goes to 0, then to 1.
		assertEquals(1, get(midlet.canvasMenu, "selected"));
		// startMenu puts the selection back on play.
		midlet.canvasMenu.startMenu();
		assertEquals(0, get(midlet.canvasMenu, "selected"));
	}
}

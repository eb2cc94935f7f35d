/*
 * Checks how the pre-menu, the menu and the game lead to one another, with each test starting on
 * the pre-menu. Leaving the pre-menu with select is expected to leave Midlet.TouchPad false, and
 * leaving it with a tap to set it true.
 */
package com.evdavel.essentials;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameUtil;

public class ScreenFlowTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		startToPreMenu();
	}

	@Before
	public void backToPreMenu() {
		show(1);
	}

	@Test
	public void selectKeyLeadsFromPreMenuThroughSplashToMenu() throws Exception {
		key(-5);
		// Right after the key the memoryCleaner splash is current, and only later is it replaced
		// by the menu.
		assertSame(midlet.memoryCleaner, current());
		await("the menu", () -> current() == midlet.canvasMenu);
		assertFalse(Midlet.TouchPad);
	}

	@Test
	public void tapLeadsFromPreMenuToMenu() throws Exception {
		tap(GameUtil.screenWidth / 2, GameUtil.screenHeight / 2);
		await("the menu", () -> current() == midlet.canvasMenu);
		assertTrue(Midlet.TouchPad);
	}

	@Test
	public void preMenuIgnoresKeysAfterASizeChangeThatMatchesNeitherSide() throws Exception {
		int width = GameUtil.screenWidth, height = GameUtil.screenHeight;
		// A size that matches neither the screen's width nor its height makes the pre-menu ignore
		// select, so the screen stays the same.
		midlet.canvasPreMenu.sizeChanged(width + 10, height + 10);
		key(-5);
		assertEquals(Midlet.PREMENU_SCREEN, Midlet.CURRENT_SCREEN);
		assertSame(midlet.canvasPreMenu, current());

		// Once the height matches again, select leads on to the menu.
		midlet.canvasPreMenu.sizeChanged(width + 10, height);
		key(-5);
		await("the menu", () -> current() == midlet.canvasMenu);
	}

	@Test
	public void rightSoftKeyAndBackButtonLeadFromGameToMenu() throws Exception {
		show(3);
		key(-5); // in the ready screen a key only starts play
		// -7, the right soft key, leaves play for the menu.
		key(-7);
		await("the menu", () -> current() == midlet.canvasMenu);

		show(3);
		// A tap in the bottom-right corner acts as the back button.
		tap(GameUtil.screenWidth - 1, GameUtil.screenHeight - 1);
		await("the menu", () -> current() == midlet.canvasMenu);
	}
}

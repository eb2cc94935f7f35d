/*
 * Starts the MIDlet without an ad server and checks that the loading splash shows first, then the
 * pre-menu with its image loaded and loading done, with the game screen and the sound already
 * built.
 */
package com.evdavel.essentials;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.SplashCanvas;

public class StartTest {
	@Test
	public void startShowsTheLoadingSplashThenThePreMenuWithItsImage() throws Exception {
		start(false);
		await("the loading splash", () -> current() instanceof SplashCanvas);
		assertSame(midlet.memoryCleaner, current());
		await("the pre-menu", () -> current() == midlet.canvasPreMenu);
		assertNotNull(midlet.canvasPreMenu.adImage);
		assertFalse(midlet.canvasPreMenu.loading);
		assertNotNull(midlet.canvasGame);
		assertNotNull(midlet.sound);
	}
}

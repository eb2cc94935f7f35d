/*
 * Checks that choosing exit in the menu, then skipping the full-screen ad, ends the MIDlet.
 */
package com.evdavel.essentials;

import static com.evdavel.essentials.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void menuExitShowsTheEndAdThenEndsTheMIDlet() throws Exception {
		startToPreMenu();
		show(2);
		// Up from play wraps round to exit.
		key(-1);
		key(-5);
		skipAd();
		await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

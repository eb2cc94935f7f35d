package com.evdavel.essentials;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

import adserver.AdServer;
import unnamed.GameUtil;

/**
 * Test helper: runs the real MIDlet in headless MicroEmulator, optionally against the ad server
 * stand-in, and presses its keys and screen through the emulator's event queue.
 */
public final class Phone {
	public static AdServer adServer;
	public static Midlet midlet;
	public static DisplayAccess display;
	/** The URLs that the MIDlet asked the platform to handle. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public static Midlet start(boolean withAdServer) throws Exception {
		int port;
		if (withAdServer) {
			adServer = new AdServer(0);
			port = adServer.port();
		} else {
			port = closedPort();
		}
		// the suite's own descriptor, pointed at this run's ad server port
		String descriptor = new String(Files.readAllBytes(Paths.get("target/essentials.jad")), "UTF-8");
		File jad = File.createTempFile("essentials", ".jad");
		jad.deleteOnExit();
		Files.write(jad.toPath(), descriptor.replaceAll("Ad-Server-URL: .*", "Ad-Server-URL: http://localhost:" + port + "/ad").getBytes("UTF-8"));
		Message.addListener((level, title, text, error) -> {
			String prefix = "MIDlet requests that the device handle the following URL: ";
			if (text != null && text.startsWith(prefix)) {
				requests.add(text.substring(prefix.length()));
			}
		});
		Headless.main(new String[] { "--appclassloader", "system", Midlet.class.getName(), "--propertiesjad", jad.getPath() });
		await("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof Midlet);
		midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		return midlet;
	}

	/** A port on this machine that nothing listens on. */
	public static int closedPort() throws IOException {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		return closed.getLocalPort();
	}

	/** Starts the MIDlet and waits until the pre-menu shows and takes keys. */
	public static Midlet startToPreMenu() throws Exception {
		start(false);
		await("the pre-menu", () -> current() == midlet.canvasPreMenu && midlet.canvasPreMenu.adReady);
		return midlet;
	}

	/** Goes through the loading splash to screen 1 (pre-menu), 2 (menu) or 3 (game). */
	public static void show(int level) {
		midlet.Display_Canvas_MemoryCleaner(level);
		Displayable target = level == 1 ? midlet.canvasPreMenu : level == 2 ? midlet.canvasMenu : midlet.canvasGame;
		await("screen " + level, () -> Midlet.CURRENT_SCREEN == level && current() == target);
	}

	public static Displayable current() {
		return display.getCurrent();
	}

	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the emulator's event queue has handled what was put in it before. */
	public static void sync() throws InterruptedException {
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			display.getDisplay().callSerially(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
	}

	public static void press(int key) throws InterruptedException {
		display.keyPressed(key);
		sync();
	}

	public static void release(int key) throws InterruptedException {
		display.keyReleased(key);
		sync();
	}

	public static void key(int key) throws InterruptedException {
		press(key);
		release(key);
	}

	public static void tap(int x, int y) throws InterruptedException {
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		sync();
	}

	/** Waits for the full-screen ad and presses its Skip command. */
	public static void skipAd() throws InterruptedException {
		await("the full-screen ad", () -> current() instanceof lib.SplashCanvas);
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals("Skip")) {
				display.commandAction(command, current());
			}
		}
	}

	/** Paints the current screen on an off-screen image, on the event thread like the emulator's own paints. */
	public static Image paint() throws InterruptedException {
		Image image = Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight);
		display.getDisplay().callSerially(() -> display.paint(image.getGraphics()));
		sync();
		return image;
	}

	/** Reads a field, static when the owner is a class. */
	public static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner instanceof Class ? null : owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name) throws NoSuchFieldException {
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}

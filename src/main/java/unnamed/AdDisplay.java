package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import lib.AdService;
import lib.SplashCanvas;

/**
 * Shows the full-screen ad for proceedTime seconds, then hands back to the MIDlet as showAt says:
 * "start" builds the app on the first start and starts it, "mid" resumes it and "end" ends it.
 * Unless viewMandatory is "true", a Skip command hands back at once. One ad screen serves every
 * slot.
 */
public final class AdDisplay extends TimerTask implements CommandListener {
	private static SplashCanvas screen;
	private static Timer clock;
	private static final Command skip = new Command("Skip", Command.OK, 1);
	private static boolean built = false;
	private MIDlet midlet;
	private String showAt;
	private boolean done = false;

	public AdDisplay(MIDlet midlet, Hashtable params) {
		this.midlet = midlet;
		showAt = (String) params.get("showAt");
		// Before the banner service has loaded an ad there is nothing to show at the start.
		if (showAt.equals("start") && AdService.adImage == null) {
			handBack();
			return;
		}
		if (screen == null) {
			screen = new SplashCanvas();
			clock = new Timer();
		}
		screen.removeCommand(skip);
		if (!"true".equals(params.get("viewMandatory"))) {
			screen.addCommand(skip);
		}
		screen.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(screen);
		clock.schedule(this, 1000L * Integer.parseInt((String) params.get("proceedTime")));
	}

	public final void run() {
		handBack();
	}

	public final void commandAction(Command c, Displayable d) {
		cancel();
		handBack();
	}

	private synchronized void handBack() {
		if (done) {
			return;
		}
		done = true;
		AppCallbacks app = (AppCallbacks) midlet;
		if (showAt.equals("start")) {
			if (!built) {
				built = true;
				app.constructorMainApp();
			}
			app.startMainApp();
		} else if (showAt.equals("mid")) {
			app.resumeMainApp();
		} else if (showAt.equals("end")) {
			midlet.notifyDestroyed();
		}
	}
}

package lib;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdInit;
import unnamed.AdListener;
import unnamed.RemoteLoader;

/**
 * The latest ad image is kept in a static field so canvases such as SplashCanvas can draw it
 * without holding this service.
 */
public final class AdService implements AdListener {
	private Timer timer;
	private MIDlet midlet;
	private RemoteLoader adResponse;
	private String appId = "YOUR_APP_ID";
	public static Image adImage;

	//
	// Created with the instance of
	// the midlet and the main application
	// id. The event listener is this, that is
	// myself the adservice
	//

	public AdService(MIDlet mlet, String appId) {
		midlet = mlet;
		this.appId = appId;

		//
		// Initialize Some parameters
		//

		Hashtable parameters = new Hashtable();
		parameters.put("appId", this.appId);
		new AdInit(midlet, parameters);

		//
		// Then request an ad; the loader
		// reports back to this listener
		//

		adResponse = new RemoteLoader(this);
		// The first request starts at once. Later requests come from AdTimerTask.
		adResponse.start();

		//
		// Also, create a timer to request
		// new ads periodically
		//

		if (timer == null) {
			timer = new Timer();
			// Ticks every 100 ms, starting after 100 ms. AdTimerTask waits 120 ticks, so a new
			// request starts about every 12 seconds.
			timer.schedule(new AdTimerTask(this), 100, 100);
		}
		System.out.println("Sucessfully Inialized");
	}

	//
	// This is the AdListener-implementation
	// of the methods that AdService needs to
	// perform when it gets a response from
	// the ad-server.
	//

	public final void onLoaded(Object serviceResponse) {
		System.out.println("Ad Found");
		// Only "image" content changes adImage. Any other type leaves the previous image on
		// screen.
		if (((RemoteLoader) serviceResponse).getContentType().equals(
				"image")) {
			adImage = (Image) ((RemoteLoader) serviceResponse).getContent();
			System.out.println("adImg :" + adImage);
		} else if (((RemoteLoader) serviceResponse).getContentType().equals(
				"text")) {
			((RemoteLoader) serviceResponse).getContent();
		}

	}

	public final void onFailed() {
		System.out.println("Ad Not Found");
	}

	public final void onAdRequested() {
		System.out.println("Ad Requested");
		// Replaces adResponse, so openUrl acts on the most recently started loader.
		adResponse = new RemoteLoader(this);
		adResponse.start();
	}

	//
	// On clicking action, the loaded ad's own
	// action is performed if it has one,
	// otherwise the url is opened by the platform
	//

	public final void openUrl(String url) {
		// adResponse is set in the constructor, so it is never null here once construction has
		// finished.
		if (adResponse.hasAction)
			adResponse.performAction();
		else {
			try {
				midlet.platformRequest(url);
			} catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}
		}

	}

}

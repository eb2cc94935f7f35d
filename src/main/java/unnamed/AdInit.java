package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Sets up the banner ad client for RemoteLoader: the MIDlet that performs ad actions, and the ad
 * request. The server's address is the suite attribute Ad-Server-URL.
 */
public final class AdInit {
	static MIDlet midlet;
	/** The server address, then after '?' the form body that is posted to it. */
	static String adUrl;
	/** The query of the request's URL. */
	static String queryString;

	public AdInit(MIDlet midlet, Hashtable parameters) {
		AdInit.midlet = midlet;
		String appId = "appId=" + parameters.get("appId");
		adUrl = midlet.getAppProperty("Ad-Server-URL") + "?" + appId;
		queryString = appId;
	}
}

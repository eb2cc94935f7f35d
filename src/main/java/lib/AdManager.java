package lib;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdDisplay;

/**
 * Builds ad requests for one zone id. The start, mid and end slots differ only in their showAt
 * value and in proceedTime.
 */
public final class AdManager {
	private MIDlet midlet;
	private String zoneId = "YOUR_ZONE_ID";

	public AdManager(MIDlet startingMidlet, String zoneId) {
		midlet = startingMidlet;
		this.zoneId = zoneId;
		
		//
		// Create an instance of AdDisplay
		// in the Constructor, you can set
		// both the midlet instance and
		// any display parameters that are
		// to be used for this particular instance
		//

		Hashtable displayParams = new Hashtable();
		// Every value goes in as a string, including the numeric proceedTime and the boolean
		// viewMandatory.
		displayParams.put("zoneId", zoneId);
		displayParams.put("showAt", "start"); // as soon as it loads
		displayParams.put("viewMandatory", "false"); // no, not necessary to view the full ad
		displayParams.put("proceedTime", "30"); // time after which the user may proceed
		// The AdDisplay instance is not stored, so this class holds no reference to it afterwards.
		new AdDisplay(midlet, displayParams);

		System.out.println("iniatalized sucessfully");
	}

	//
	// Shows the given screen on
	// this midlet's display
	//

	public final void showDisplayable(Displayable scr) {
		// Replaces whatever screen is currently shown on this midlet's display.
		Display.getDisplay(midlet).setCurrent(scr);
	}

	//
	// Call this method whenever you want an ad to
	// be displayed in between your game. Level completed
	// for example.
	//
	
	public final void showMidAd() {
		// The mid-game slot lets the user proceed after 15, half the 30 used at the start and end
		// slots.
		Hashtable displayParams = new Hashtable();
		displayParams.put("zoneId", zoneId);
		displayParams.put("showAt", "mid"); // show it when game hits a mid point
		displayParams.put("viewMandatory", "false");
		displayParams.put("proceedTime", "15"); // time after which the user may proceed
		new AdDisplay(midlet, displayParams);
	}

	//
	// Call this method if you want an ad to be displayed at
	// the end of your game.
	//
	
	public final void showEndAd() {
		Hashtable displayParams = new Hashtable();
		displayParams.put("zoneId", zoneId);
		displayParams.put("showAt", "end"); // show it when game is about to end
		displayParams.put("viewMandatory", "false");
		displayParams.put("proceedTime", "30"); // you can leave now on this time
		new AdDisplay(midlet, displayParams);
	}
}

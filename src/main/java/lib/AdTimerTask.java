package lib;

import java.util.TimerTask;

public final class AdTimerTask extends TimerTask {
	private AdService service;
	private int ticks = 0, threshold; 
	
	AdTimerTask(AdService serv) {
		service = serv;
		threshold = 120; // ticks of the 100 ms timer between ad requests
	}
	
	public final void run() {
		ticks ++;
		// 120 ticks of 100 ms gives one ad request about every 12 seconds, and the count then
		// restarts at zero.
		if (ticks >= threshold) {
			ticks = 0;
			service.onAdRequested();
		}
	}
}

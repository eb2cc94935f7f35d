/*
 * Owns the game's six sound players, all loaded from bundled resources and prefetched in the
 * constructor, and maps numeric ids to them for playback. Each creation and prefetch has its own
 * try block, so an IOException or MediaException is printed and the constructor goes on to the
 * next sound. Playback depends on Flags.isSoundOn and vibration on Flags.isVisible, while stopAll
 * halts every player whatever either flag says.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager {
	private Player selectSound, musicPlayer, gameOverSound, pointSound, nitrousSound, bangSound;
	private Midlet midlet;

	public SoundManager(Midlet midl) {
		midlet = midl;
		try {
			selectSound = Manager.createPlayer(this.getClass()
					.getResourceAsStream("/sound/select.wav"), "audio/x-wav");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (MediaException me) {
			me.printStackTrace();
		}

		// Prefetching acquires the player's resources now, so a later start can begin with less
		// delay during play.
		try {
			selectSound.prefetch();
		} catch (MediaException me) {
			me.printStackTrace();
		}

		try {
			musicPlayer = Manager.createPlayer(this.getClass()
					.getResourceAsStream("/sound/player.mid"), "audio/midi");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (MediaException me) {
			me.printStackTrace();
		}

		try {
			musicPlayer.prefetch();
		} catch (MediaException me) {
			me.printStackTrace();
		}

		// A loop count of -1 makes the music repeat indefinitely until it is stopped.
		musicPlayer.setLoopCount(-1);

		try {
			gameOverSound = Manager.createPlayer(this.getClass()
					.getResourceAsStream("/sound/game_over.wav"), "audio/x-wav");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		
		try {
			gameOverSound.prefetch();
		} catch (MediaException me) {
			me.printStackTrace();
		}

		try {
			pointSound = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/point.WAV"), "audio/x-wav");
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			pointSound.prefetch();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			nitrousSound = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/nitrous.wav"), "audio/x-wav");
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			nitrousSound.prefetch();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			bangSound = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bang.wav"), "audio/x-wav");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		
		try {
			bangSound.prefetch();
		} catch(MediaException me) {
			me.printStackTrace();
		}
	}

	/**
	 * Vibrates for millis milliseconds through the midlet's Display, but only when Flags.isVisible
	 * returns true.
	 */
	public final void vibrate(int millis) {
		if (Flags.isVisible()) {
			Display.getDisplay(midlet).vibrate(millis);
		}
	}

	/**
	 * Maps id 1 to select, 2 to music, 3 to game over, 4 to point, 5 to nitrous and 6 to bang.
	 * Starting a player that is already running has no effect, so a repeated id does not overlap
	 * itself.
	 */
	public final void playSound(int id) {
		// Sounds play only while Flags reports sound on. Unknown ids do nothing.
		if (Flags.isSoundOn()) {
			if (id == 1) {
				try {
					selectSound.start();
				} catch (MediaException me) {
					me.printStackTrace();
				}
			} else if(id == 2) {
				try {
					musicPlayer.start();
				} catch(MediaException me) {
					me.printStackTrace();
				}
			} else if(id == 3) {
				try {
					gameOverSound.start();
				} catch(MediaException me) {
					me.printStackTrace();
				}
			} else if(id == 4) {
				try {
					pointSound.start();
				} catch(MediaException me) {
					me.printStackTrace();
				}
			} else if(id == 5) {
				try {
					nitrousSound.start();
				} catch(MediaException me) {
					me.printStackTrace();
				}
			} else if(id == 6) {
				try {
					bangSound.start();
				} catch(MediaException me) {
					me.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stop pauses each player at its current media time instead of rewinding, so music stopped on
	 * pause resumes where it left off when playSound(2) runs again; stopping an already stopped
	 * player does nothing.
	 */
	public final void stopAll() {
		try {
			selectSound.stop();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		
		try {
			musicPlayer.stop();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			gameOverSound.stop();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			pointSound.stop();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			nitrousSound.stop();
		} catch(MediaException me) {
			me.printStackTrace();
		}
		
		try {
			bangSound.stop();
		} catch(MediaException me) {
			me.printStackTrace();
		}
	}
}

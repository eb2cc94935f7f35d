/*
 * Full-screen game canvas that draws the GameScene between an ad strip above and below it, and
 * turns keys and taps into game, pause and ad actions. A three-entry lane selection decides what
 * action code -5 does: the top and bottom entries click an ad through the midlet, and the middle
 * one jumps or restarts. The static gameState drives both input handling and the centred overlay
 * image. Call loadImages before overlays are painted; startGame resets state and starts the scene
 * and repaint timer, and exitGame cancels the timer and returns to the midlet menu.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas {
	private int screenHeight = GameUtil.screenHeight;
	private int screenWidth = GameUtil.screenWidth;
	public Midlet midlet;
	private static Image pauseImage,readyImage;
	public static Image gameOverImage;
	private static Image levelUpImage;
	public Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Shared game state, also read by Obstacle: 2 shows the ready image and waits for the first
	 * input, 1 is set by startPlaying, 0 is paused, 3 shows level-up and 4 shows game over.
	 */
	public static int gameState = 2;
	private int timerPeriod = 50;
	private int laneTop = 0, laneMiddle = 1, laneBottom = 2, moveUpCode = 1, moveDownCode = 2;
	private boolean laneSelected[] = new boolean[(laneBottom + 1)];
	public static int mode = 1;
	private int shortSide, longSide;
	private GameScene world;
	private boolean ready;
	private Timer timer;

	/**
	 * Moves the single selected lane one step, wrapping at the ends: up goes middle, top, bottom;
	 * down goes middle, bottom, top. The scan runs against the direction of movement, so the flag
	 * just set lies behind the index and is not moved twice.
	 */
	private void shiftLane(int direction) {
		if (direction == moveUpCode) {
			for (int i = laneTop; i <= laneBottom; i++) {
				if (laneSelected[i]) {
					laneSelected[i] = false;
					if (i != laneTop) {
						laneSelected[i - 1] = true;
					} else {
						// Wrapping sets the bottom entry ahead of the loop, so the index is pushed
						// past the end to stop the scan; otherwise the scan would reach that entry
						// and move it up to the middle.
						i = (laneBottom + 1);
						laneSelected[laneBottom] = true;
					}
				} else {
					laneSelected[i] = false;
				}
			}
		}

		if (direction == moveDownCode) {
			for (int i = laneBottom; i >= laneTop; i--) {
				if (laneSelected[i]) {
					laneSelected[i] = false;
					if (i != laneBottom) {
						laneSelected[i + 1] = true;
					} else {
						i = (laneTop - 1);
						laneSelected[laneTop] = true;
					}
				} else {
					laneSelected[i] = false;
				}
			}
		}
	}

	private void selectLane(int lane) {
		for (int i = 0; i < laneSelected.length; i++) {
			if (i == lane) {
				laneSelected[i] = true;
			} else {
				laneSelected[i] = false;
			}
		}
	}

	public GameScreen(Midlet midl) {
		setFullScreenMode(true);
		midlet = midl;
		ready = true;
		GameUtil.screenWidth = screenWidth = getWidth();
		GameUtil.screenHeight = screenHeight = getHeight();

		if (screenWidth < screenHeight) {
			shortSide = screenWidth;
			longSide = screenHeight;
		} else {
			shortSide = screenHeight;
			longSide = screenWidth;
		}

		if (GameUtil.screenHeight < 220) {
			font = Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_PLAIN, Font.SIZE_SMALL);
		} else {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_LARGE);
		}
		world = new GameScene(this);
	}

	protected final void sizeChanged(int width, int height) {
		GameUtil.screenWidth = screenWidth = width;
		GameUtil.screenHeight = screenHeight = height;
		ready = true;
	}

	public static void releaseImages() {
		pauseImage = null;
		gameOverImage = null;
	}

	/**
	 * Scales the overlays from the side lengths found in the constructor: pause, game over and
	 * level-up get 2/2.4 of the short side by 2/6.4 of the long side, so 240x320 gives 200x100. A
	 * failed load only prints its trace.
	 */
	public final void loadImages() {
		try {
			pauseImage = GameUtil.scaleImage(
					Image.createImage("/images/game/pause.png"),
					(int) (2 / 2.4 * shortSide), (int) (2 / 6.4 * longSide));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		try {
			readyImage = GameUtil.scaleImage(
					Image.createImage("/images/game/ready.png"), shortSide,
					shortSide);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		try {
			gameOverImage = GameUtil.scaleImage(
					Image.createImage("/images/game/game_over.png"),
					(int) (2 / 2.4 * shortSide), (int) (2 / 6.4 * longSide));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		try {
			levelUpImage = GameUtil.scaleImage(Image.createImage("/images/game/level_up.png"),(int)(2 / 2.4 * shortSide) , (int)(2 / 6.4 * longSide));
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Selects the middle lane and goes back to the ready state before the scene and timer start,
	 * so the first frame shows the ready overlay.
	 */
	public final void startGame() {
		selectLane(laneMiddle);
		gameState = 2;
		mode = 1;
		world.start();
		startTimer();
	}

	/**
	 * Pauses when hidden unless the game is over; stopAll runs either way because pauseGame does
	 * nothing in state 4.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		if( gameState != 4)
			pauseGame();
		midlet.sound.stopAll();
	}

	protected final void paint(Graphics g) {
		if (!ready) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(GameUtil.flipImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			if (mode == 1) {
				world.paint(g);
				midlet.ShowAd(g, 0);
				midlet.ShowAd(g, 2);
				if (laneSelected[laneTop]) {
					g.drawImage(midlet.adSelected, (GameUtil.screenWidth / 2), (Midlet.AdHeight), Graphics.BOTTOM | Graphics.HCENTER);
				}
				if (laneSelected[laneBottom]) {
					g.drawImage(midlet.adSelected, (GameUtil.screenWidth / 2), (GameUtil.screenHeight - Midlet.AdHeight),
							Graphics.TOP | Graphics.HCENTER);
				}
				g.drawImage(midlet.imageBackButton, screenWidth, screenHeight
						- midlet.imageBackButton.getHeight(), Graphics.TOP
						| Graphics.RIGHT);
				g.drawImage(midlet.imagePause, 0, screenHeight
						- midlet.imagePause.getHeight(), Graphics.TOP
						| Graphics.LEFT);
				if (gameState == 2) {
					g.drawImage(readyImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
				} else if (gameState == 0) {
					g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
				} else if (gameState == 3) {
					g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
				} else if (gameState == 4) {
					g.setColor(255, 255, 255);
					g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
	}

	private void pauseGame() {
		if (gameState != 4) {
			gameState = 0;
			midlet.sound.stopAll();
		}
	}

	private void startPlaying() {
		if (gameState == 0 || gameState == 2) {
			selectLane(laneMiddle);
			gameState = 1;
			midlet.sound.playSound(2);
		}
	}

	public final void keyPressed(int key) {
		if (ready) {
			if (mode == 1) {
				// Any key in the ready state only starts play and music; the key itself is not
				// acted on.
				if (gameState == 2) {
					gameState = 1;
					midlet.sound.playSound(2);
				} else {
					switch (key) {
					case -1:
						shiftLane(moveUpCode);
						// Moving onto an ad lane pauses, and moving back to the middle resumes; in
						// game over neither call changes the state, because both check it.
						if (laneSelected[laneTop] || laneSelected[laneBottom]) {
							pauseGame();
						}
						if (laneSelected[laneMiddle]) {
							startPlaying();
						}
						break;

					case -2:
						shiftLane(moveDownCode);
						if (laneSelected[laneTop] || laneSelected[laneBottom]) {
							pauseGame();
						}
						if (laneSelected[laneMiddle]) {
							startPlaying();
						}
						break;

					case -5:
						midlet.sound.vibrate(20);
						if (laneSelected[laneTop]) {
							midlet.ClickAd();
							pauseGame();
						} else {
							if (laneSelected[laneBottom]) {
								midlet.ClickAd();
								pauseGame();
							} else {
								if (laneSelected[laneMiddle]) {
									if (gameState == 4 /*game_over*/ ) {
										startGame()	;
										midlet.showMidBillboard();
									} else {
										PlayerSprite.startJump();
									}
								}
							}
						}
						break;
						
					case -6:
						togglePause();
						break;

					case -7:
						exitGame();
						break;
					}
				}
			} else if (mode == 3) {
				midlet.sound.playSound(1);
			}
		}
	}

	public final void keyReleased(int key) {
		if (ready) {
			if (mode == 1) {
				if (gameState == 1) {
					switch (key) {
					case -1:
					case -2:
						break;
					case -5:
						PlayerSprite.endJump();
						break;
					}
				}
			}
		}
	}

	private void togglePause() {
		if (gameState == 0) {
			startPlaying();
		} else {
			pauseGame();
		}
	}

	public final void pointerPressed(int x, int y) {
		if (ready) {
			midlet.sound.vibrate(20);
			if (mode == 1) {
				if (gameState == 2) {
					gameState = 1;
					midlet.sound.playSound(2);
				} else {
					// The pause area is as wide as the pause image but as tall as the back button.
					// The corners are tested before the bottom ad strip, so taps there never click
					// the ad.
					if (x < midlet.imagePause.getWidth() && y > screenHeight - midlet.imageBackButton.getHeight()) {
						togglePause();
					} else if (x > screenWidth - midlet.imageBackButton.getWidth() && y > screenHeight - midlet.imageBackButton.getHeight()) {
						// the back button acts on release
					} else if (y < Midlet.AdHeight) {
						// A tap on an ad strip selects its lane and reuses the -5 key path, which
						// clicks the ad and pauses.
						selectLane(laneTop);
						keyPressed(-5);
					} else if (y >= screenHeight - Midlet.AdHeight) {
						selectLane(laneBottom);
						keyPressed(-5);
					} else {
						if ( gameState == 4 /*game_over*/ ) {
							startGame()	;
							midlet.showMidBillboard();
						} else {
							// From state 0 or 2, startPlaying has already selected the middle
							// lane, so the synthesised -5 starts a jump; the last call leaves the
							// middle lane selected whatever -5 did.
							startPlaying();
							keyPressed(-5);
							selectLane(laneMiddle);
						}
					}
				}
			} else if (mode == 3) {
				midlet.sound.playSound(1);
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		if (ready && mode == 1) {
			if (x > screenWidth - midlet.imageBackButton.getWidth() && y > screenHeight - midlet.imageBackButton.getHeight()) {
				exitGame();
			} else if (y > Midlet.AdHeight) {
				keyReleased(-5);
			}
		}
	}

	protected final void pointerDragged(int x, int y) {
	}

	public final void stopTimer() {
		// A cancelled Timer cannot be scheduled again, so the field is cleared to let startTimer
		// build a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void exitGame() {
		stopTimer();
		gameState = 0;
		midlet.sound.stopAll();
		midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
	}

	public final void startTimer() {
		if (timer == null) {
			timer = new Timer();
			// The null guard keeps a second timer from starting; the repaint task runs every
			// timerPeriod (50) ms after a 50 ms delay.
			timer.schedule(new RepaintTask(this), 50, timerPeriod);
		}
	}
}

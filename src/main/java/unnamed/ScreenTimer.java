/*
 * Also counts its own runs on the game screen and shows the midlet's mid billboard each time the
 * count passes a limit derived from Midlet.AppTimerSpeed.
 */
package unnamed;

import com.evdavel.essentials.Midlet;

import java.util.TimerTask;

/**
 * Acts only while GameUtil.aligned. The game timer runs only on the game screen, and every
 * other listed screen stops it.
 */
public final class ScreenTimer extends TimerTask {
    private Midlet midlet;
    private GameScreen controller;
    private int billboardTicks;
    private int elapsed = 0;

    public ScreenTimer(Midlet midlet, GameScreen controller) {
        this.midlet = midlet;
        this.controller = controller;
    }

    public final void run() {
        if (GameUtil.aligned) {
            if (Midlet.CURRENT_SCREEN == Midlet.PREMENU_SCREEN) {
                this.controller.stopTimer();
            } else if (Midlet.CURRENT_SCREEN == Midlet.MENU_SCREEN) {
                this.controller.stopTimer();
            } else if (Midlet.CURRENT_SCREEN == Midlet.GAME_SCREEN) {
                this.controller.startTimer();
                // The limit is 120000 divided by AppTimerSpeed. With 1000 the limit is 120, so the
                // billboard appears on the 121st game-screen run and elapsed then restarts at 0.
                // elapsed keeps its count while other screens are shown.
                this.billboardTicks = 120000 / Midlet.AppTimerSpeed;

                if (elapsed < billboardTicks) {
                    ++elapsed;
                    return;
                }

                this.midlet.showMidBillboard();
                this.elapsed = 0;
            } else if (Midlet.CURRENT_SCREEN == Midlet.LEVEL_SCREEN) {
                this.controller.stopTimer();
            }
        }

    }
}

/*
 * Advances the splash progress value for SplashCanvas.stage. An early run does that stage's
 * loading, and later runs add 4 to progress. Once progress passes the screen width, the run shows
 * the stage's canvas, resets progress to 10 and cancels the splash timer. The progress and timer
 * fields belong to the splash object and are shared with it.
 */
package unnamed;

import com.evdavel.essentials.Midlet;
import com.evdavel.essentials.PreMenuCanvas;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

final class ScreenTransition extends TimerTask {
    private SplashCanvas splash;

    ScreenTransition(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        // Loading runs only while progress sits below the final stretch and not at the midpoint
        // that marks loading in progress; the level stage has no loading step.
        if (this.splash.progress != GameUtil.screenWidth / 2 && this.splash.progress < GameUtil.screenWidth - 20) {
            this.splash.progress = GameUtil.screenWidth / 2;
            if (SplashCanvas.stage == Midlet.PREMENU_SCREEN) {
              PreMenuCanvas canvasPreMenu = this.splash.midlet.canvasPreMenu;

                try {
                    canvasPreMenu.adImage = GameUtil.scaleImage(Image.createImage("/images/essentials/splash.png"), GameUtil.screenWidth, GameUtil.screenHeight);
                    System.out.println("LOADED PREMENU IMAGES");
                    canvasPreMenu.adReady = true;
                    canvasPreMenu.loading = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (SplashCanvas.stage == Midlet.MENU_SCREEN) {
                this.splash.midlet.canvasMenu.show();
            }   else if (SplashCanvas.stage == Midlet.GAME_SCREEN) {
                this.splash.midlet.canvasGame.loadImages();
            }

            this.splash.progress = GameUtil.screenWidth - 20;
        }

        // Example on a 240-wide screen: loading leaves 220, this same run makes it 224, and five
        // more runs reach 244, which passes 240 and switches the canvas.
        if (this.splash.progress >= GameUtil.screenWidth - 20) {
            this.splash.progress += 4;
        }

        if (this.splash.progress > GameUtil.screenWidth) {
            if (SplashCanvas.stage == Midlet.PREMENU_SCREEN) {
                this.splash.midlet.Display_Canvas_PreMenu();
            } else if (SplashCanvas.stage == Midlet.MENU_SCREEN) {
                this.splash.midlet.Display_Canvas_Menu();
            } else if (SplashCanvas.stage == Midlet.LEVEL_SCREEN) {
                this.splash.midlet.Display_Canvas_Level();
            } else if (SplashCanvas.stage == Midlet.GAME_SCREEN) {
                this.splash.midlet.Display_Canvas_Game();
            }

            this.splash.progress = 10;
            if (this.splash.timer != null) {
                this.splash.timer.cancel();
                this.splash.timer = null;
            }
        }
    }
}

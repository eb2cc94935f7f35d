/*
 * Holds global sound and visibility flags behind synchronized static accessors. soundOn is also
 * public, so it can be read or written outside the lock.
 */
package unnamed;

/**
 * Synchronized access to common flags.
 */
public final class Flags {
    public static boolean soundOn = true;
    private static boolean visible = true;

    public static synchronized boolean isSoundOn() {
        return soundOn;
    }

    public static synchronized boolean isVisible() {
        return visible;
    }

    public static synchronized void toggleSound() {
        Flags.soundOn = !Flags.soundOn;
    }
}

package unnamed;

/**
 * Synchronized access to common flags.
 */
public final class Flags {
    public static boolean running = true;
    private static boolean visible = true;

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized boolean isVisible() {
        return visible;
    }

    public static synchronized void toggleRunning() {
        Flags.running = !Flags.running;
    }
}

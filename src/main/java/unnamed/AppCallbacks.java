package unnamed;

/**
 * The calls that AdDisplay makes on the MIDlet when a full-screen ad hands back.
 */
public interface AppCallbacks {
	/** Builds the application; called once, on the first start. */
	void constructorMainApp();

	/** Shows the current screen after the start ad. */
	void startMainApp();

	/** Returns to the screen that the mid ad covered. */
	void resumeMainApp();
}

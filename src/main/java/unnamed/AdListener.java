package unnamed;

/**
 * Receives the outcome of a RemoteLoader request.
 */
public interface AdListener {
	/** The ad was loaded; the argument is the RemoteLoader that holds it. */
	void onLoaded(Object serviceResponse);

	/** The request failed or brought no ad. */
	void onFailed();
}

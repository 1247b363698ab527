package b3c.weighttracker.ui;

/**
 * Hooks for the start, failure and end of a load.
 */
public interface LoadCallbacks {
	void onLoadStart();
	void onLoadFailed();
	void onLoadEnd();
}

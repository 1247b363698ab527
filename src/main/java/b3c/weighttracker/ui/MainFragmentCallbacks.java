package b3c.weighttracker.ui;

/**
 * Calls from the main fragment to its activity: no objective stored, no user stored, add a weight.
 */
public interface MainFragmentCallbacks {
	void onNoObjective();
	void onNoUser();
	void onAddWeight();
}

/*
 * Callback interface with one no-argument method, onStop.
 */
package Graph_v1;

public interface StopListener {
	void onStop();
}

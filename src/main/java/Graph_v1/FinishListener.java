/*
 * Callback interface with one no-argument method, onFinish.
 */
package Graph_v1;

public interface FinishListener {
	void onFinish();
}

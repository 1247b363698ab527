/*
 * Callback interface with one no-argument method, onRedraw.
 */
package Graph_v1;

public interface RedrawListener {
	void onRedraw();
}

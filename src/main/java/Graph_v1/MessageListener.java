/*
 * Callback interface whose onMessage receives a single String argument.
 */
package Graph_v1;

public interface MessageListener {
	void onMessage(String str);
}

/*
 * Callback interface whose onLabel receives a single String argument.
 */
package Graph_v1;

public interface LabelListener {
	void onLabel(String str);
}

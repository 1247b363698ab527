/*
 * Callback interface whose onText receives one String argument.
 */
package Dorvanix;

public interface TextListener {
	void onText(String text);
}

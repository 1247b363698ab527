/*
 * Callback interface whose onTitle receives a title as a String.
 */
package Dorvanix;

public interface TitleListener {
	void onTitle(String sTitle);
}

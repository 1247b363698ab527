/*
 * Callback interface with one method, onComplete, taking no arguments.
 */
package Dorvanix;

public interface CompleteListener {
	void onComplete();
}

/*
 * Single-method callback interface: onAction takes no arguments and returns nothing.
 */
package Dorvanix;

public interface ActionListener {
	void onAction();
}

/*
 * Callback interface with a single no-argument method, onTick.
 */
package Dorvanix;

public interface TickListener {
	void onTick();
}

/*
 * Callback interface whose onData receives a raw, untyped List of points.
 */
package Dorvanix;

import java.util.List;

public interface DataListener {
	void onData(List points);
}

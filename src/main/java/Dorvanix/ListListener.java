/*
 * Callback interface whose onList receives a raw, untyped List of curves.
 */
package Dorvanix;

import java.util.List;

public interface ListListener {
	void onList(List curves);
}

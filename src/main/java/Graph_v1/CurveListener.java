/*
 * Callback interface whose onCurves receives a raw, untyped List.
 */
package Graph_v1;

import java.util.List;

public interface CurveListener {
	void onCurves(List list);
}

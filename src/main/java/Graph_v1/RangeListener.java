/*
 * Callback receiving a range's width, height, plot type and zoom-changed flag.
 */
package Graph_v1;

public interface RangeListener {
	
	public void onRangeChanged(double width, double height, int plotType, boolean zoomChanged);
	
}

package Graph_v1;

import java.util.List;

public interface SeriesListener {
	/**
	 * Receives a raw List; the element type is not fixed here.
	 */
	void onSeries(List list);
}

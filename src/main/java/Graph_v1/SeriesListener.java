package Graph_v1;

import java.util.List;

public interface SeriesListener {
	/**
	 * Receives one raw DataPoint per visible series.
	 */
	void onSeries(List<DataPoint> list);
}

/*
 * Draws cursor markers and value labels onto an Android Canvas for a chart, and keeps the raw
 * values found under the cursor so they can be read afterwards. draw chooses between two modes.
 * drawNearestMarkers circles the single plot point closest to the cursor across all visible
 * series. drawAnnotations circles, for each visible series, the point nearest the cursor in x, and
 * also the point nearest a second cursor when one is set. It then lays out a row of labels showing
 * values or peak-to-trough differences. Plot points are in units where 1 spans the plot width or
 * height at zoom 1, and y is negated for the canvas.
 */
package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class GraphMarkerRenderer{


	/**
	 * Filled only by drawAnnotations, one raw value point per visible series with points, in series
	 * order. The previous contents stay when the cursor is inactive, because that method returns
	 * before clearing.
	 */
	private List<DataPoint> peaks = new ArrayList<DataPoint>();
	/**
	 * Filled alongside peaks, one raw point per visible series with points. With a second cursor
	 * it holds the raw point nearest that cursor. Without one it holds the series' raw point at
	 * index 0.
	 */
	private List<DataPoint> troughs = new ArrayList<DataPoint>();

	/**
	 * Maps a canvas x pixel back into plot units. Width is the config width minus the left and
	 * right margins. The viewport's pixel offset, value and x zoom set where the plot area starts.
	 */
	public double pixelXToValue(double pixelX, Viewport viewport, ChartConfig config){
		double scalePixels = viewport.getZoomX();
		int left = config.margins.getLeft();
		int right = config.margins.getRight();
		int width = config.size.getWidth()-left-right;
		double max = viewport.getValueX();

		// Example with valueX 0, pixelX offset 0, left 10, width 100, zoom 1: pixel 10 gives 0 -
		// (0-10+10)/100 = 0, and pixel 110 gives 0 - (-100)/100 = 1. The plot area therefore spans
		// one unit.
		double ret = max - ((viewport.getPixelX() - pixelX + left) / width / scalePixels);

		return ret;
	}

	/**
	 * pixelY is flipped against the full height first, because canvas y grows downward. The top
	 * margin comes from the viewport and the bottom one from the config margins.
	 */
	public double pixelYToValue(double pixelY, Viewport viewport, ChartConfig config){
		double scalePixels = viewport.getZoomY();
		int top = viewport.getLevel();
		int bottom = config.margins.getBottom();
		int height = config.size.getHeight()-top-bottom;
		double min = viewport.getValueY();

		// Example with height 200, top 10, bottom 10 (so a plot height of 180), pixelY offset 0,
		// valueY 0 and zoom 1. Pixel 10 flips to 190 and gives 0 - (0-190+10)/180 = 1. Pixel 190
		// flips to 10 and gives 0 - (0-10+10)/180 = 0.
		double ret = min - ((viewport.getPixelY() - (-pixelY + config.size.getHeight()) + top) / height / scalePixels);

		return ret;
	}

	/**
	 * Nothing is drawn unless plotOptions is enabled. Mode 1 selects the per-series annotations,
	 * and every other mode value selects the single nearest marker. The same canvas is returned
	 * either way.
	 */
	public synchronized Canvas draw(List values, PlotOptions plotOptions, List series, List pointList, Canvas canvas, Viewport viewport, ChartConfig config) {
		if(plotOptions.isEnabled()){
			if(plotOptions.getMode() == 1){
				canvas = drawAnnotations(values, plotOptions, series, pointList, canvas, viewport, config);
			} else {
				canvas = drawNearestMarkers(values, plotOptions, series, pointList, canvas, viewport, config);
			}
		}
		return canvas;
	}
	
	/**
	 * Returns the canvas unchanged when the cursor is inactive or the series list is empty.
	 * Otherwise it finds one point over all visible series and draws it as a filled circle.
	 */
	public synchronized Canvas drawNearestMarkers(List values, PlotOptions plotOptions, List series, List pointList, Canvas canvas, Viewport viewport, ChartConfig config){
		if(!plotOptions.isCursorActive() || series.size() == 0) return canvas;
		
		List<DataPoint> nearestPoint = new ArrayList<DataPoint>();
		double scaleX = viewport.getZoomX();
		double scaleY = viewport.getZoomY();
		int top = viewport.getLevel(); int left = config.margins.getLeft(); int bottom = config.margins.getBottom(); int right = config.margins.getRight();
		int height = config.size.getHeight()-top-bottom; int width = config.size.getWidth()-left-right;
		double minX = ((Double) values.get(0)).doubleValue(); double maxX = ((Double) values.get(1)).doubleValue();
		double minY = ((Double) values.get(2)).doubleValue(); double maxY = ((Double) values.get(3)).doubleValue();
		// The starting distance is the diagonal of the zoomed plot area. The seeded flag below
		// also makes the first point win outright, so even a point farther than this diagonal can
		// be chosen.
		double curDistance = Math.sqrt(Math.pow(width*1*scaleX, 2.0)+ Math.pow(height*1*scaleY, 2.0)); double tmpDistance;
		double tmpX = 0; double tmpY = 0; boolean seeded = false;
		
		// Find the point closest to the cursor over all visible series
		for(int i = 0; i < series.size(); i++){
			if(!((Series)series.get(i)).isVisible()) continue;
			List points = ((Series) series.get(i)).getPlotPoints();
			List lines = ((Series) series.get(i)).getPoints();
			for(int j = 0; j < points.size(); j++){
				// Distance is measured in zoomed pixels, not plot units, so x and y differences
				// are weighted by the plot width and height. Example: a width of 100 and a height
				// of 50 at zoom 1 make an x gap of 0.1 count as 10 and a y gap of 0.1 count as 5.
				tmpDistance = Math.sqrt(Math.pow(((DataPoint) points.get(j)).getX()*width*scaleX - plotOptions.getCursorX()*width*scaleX, 2.0) + Math.pow(((DataPoint) points.get(j)).getY()*height*scaleY - plotOptions.getCursorY()*height*scaleY, 2.0));
				// The comparison is strict, so on a tie the point met first (the lower series
				// index, then the lower point index) is kept.
				if(curDistance > tmpDistance || !seeded){
					curDistance = tmpDistance; seeded = true;
					tmpX = ((DataPoint) points.get(j)).getX();
					tmpY = ((DataPoint) points.get(j)).getY();
					((DataPoint) lines.get(j)).getX();
					((DataPoint) lines.get(j)).getY();
				}
			}
		}
		
		// If no visible series has any points, tmpX and tmpY stay 0 and the marker lands at plot
		// coordinate (0,0).
		nearestPoint.add(new DataPoint(tmpX, tmpY));
		
		if(plotOptions.isEnabled()){
			for(int j = 0; j < nearestPoint.size(); j++){
				// nearestPoint always has exactly one entry, so j is 0. The radius and the inner
				// paint therefore come from the first series in the list, whichever series held
				// the nearest point. Fill paint goes first and the series' inside paint is drawn
				// over it at the same radius.
				canvas.drawCircle((float) (nearestPoint.get(j).getX()*width*scaleX), (float) (-(nearestPoint.get(j).getY())*height*scaleY), 2f*((Series)series.get(j)).getPaint().getStrokeWidth(), config.marker.getFillPaint());
				canvas.drawCircle((float) (nearestPoint.get(j).getX()*width*scaleX), (float) (-(nearestPoint.get(j).getY())*height*scaleY), 2f*((Series)series.get(j)).getPaint().getStrokeWidth(), ((Series)series.get(j)).getCircleInsidePaint());
			}
		}
		return canvas;
	}

	/**
	 * Works in two passes. The first pass picks, per visible series, the plot and raw points
	 * nearest each cursor and refills peaks and troughs. The second pass draws the markers and
	 * guide lines and builds a centred row of rounded labels. Returns early, and leaves peaks and
	 * troughs untouched, when the cursor is inactive.
	 */
	public synchronized Canvas drawAnnotations(List values, PlotOptions plotOptions, List series, List pointList, Canvas canvas, Viewport viewport, ChartConfig config){
		
		if(!plotOptions.isCursorActive()) return canvas;

		List<DataPoint> peak = new ArrayList<DataPoint>();
		List<DataPoint> trough = new ArrayList<DataPoint>();
		List<DataPoint> rawPeaks = new ArrayList<DataPoint>();
		List<DataPoint> rawTroughs = new ArrayList<DataPoint>();
		List visibleSeries = new ArrayList();
		double scaleX = viewport.getZoomX();
		double scaleY = viewport.getZoomY();
		int top = viewport.getLevel(); int left = config.margins.getLeft(); int bottom = config.margins.getBottom(); int right = config.margins.getRight();
		int height = config.size.getHeight()-top-bottom; int width = config.size.getWidth()-left-right;
		// These are the plot-unit values at the left and right edges and at the two vertical edges
		// of the plot area. Below, they are scaled back into canvas positions to keep labels and
		// guide lines in view.
		double minX = pixelXToValue(left, viewport, config); double maxX = pixelXToValue(left+width, viewport, config);
		double minY = pixelYToValue(bottom, viewport, config); double maxY = pixelYToValue(bottom+height, viewport, config);
		double absMinX = ((Double) values.get(0)).doubleValue(); double absMaxX = ((Double) values.get(1)).doubleValue();
		double absMinY = ((Double) values.get(2)).doubleValue(); double absMaxY = ((Double) values.get(3)).doubleValue();

		peaks.clear();
		troughs.clear();

		// For each visible series pick the points closest to the first and second cursor
		for(int i = 0; i < series.size(); i++){
			if(!((Series)series.get(i)).isVisible()) continue;
			List points = ((Series) series.get(i)).getPlotPoints();
			List lines = ((Series) series.get(i)).getPoints();
			// Visible series with no points are skipped entirely. They add no entry to any list,
			// which keeps all the per-series lists the same length.
			if(points.size() == 0) continue;
			double curDistance = 1000000000.0;
			DataPoint peakPoint = null; DataPoint rawPeakPoint = null;
			double curDistance1 = 1000000000.0;
			DataPoint troughPoint = null; DataPoint rawTroughPoint = null;
			int finalPeakCount = 0; int finalTroughCount = 0;
			for(int j = 0; j < points.size(); j++){
				double tmpDistance = Math.abs(((DataPoint) points.get(j)).getX()-plotOptions.getCursorX());
				// Only the x distance counts here, unlike drawNearestMarkers. The j == 0 test
				// seeds the search with the first point, so the large starting distance never
				// decides the result.
				if(tmpDistance < curDistance || j == 0){
					curDistance = tmpDistance;
					peakPoint = (DataPoint) points.get(j);
					// Index j picks from both lists. This relies on getPoints having an entry at
					// every index that getPlotPoints has, with matching order.
					rawPeakPoint = (DataPoint) lines.get(j);
					finalPeakCount = j;
				}
				// Without a second cursor, troughPoint and rawTroughPoint stay null and
				// finalTroughCount stays 0.
				if(plotOptions.hasSecondCursor()){
					double tmpDistance1 = Math.abs(((DataPoint) points.get(j)).getX()-plotOptions.getSecondCursorX());
					if(tmpDistance1 < curDistance1 || j == 0){
						curDistance1 = tmpDistance1;
						troughPoint = (DataPoint) points.get(j);
						rawTroughPoint = (DataPoint) lines.get(j);
						finalTroughCount = j;
					}
				}
			}
			// peaks and troughs receive the raw points themselves. The peak, trough, rawPeaks and
			// rawTroughs lists receive new DataPoint objects built with the series'
			// hasColoredPoints flag.
			this.peaks.add((DataPoint) lines.get(finalPeakCount));
			troughs.add((DataPoint) lines.get(finalTroughCount));
			peak.add(new DataPoint(peakPoint, ((Series)series.get(i)).hasColoredPoints()));
			trough.add(new DataPoint(troughPoint, ((Series)series.get(i)).hasColoredPoints()));
			rawPeaks.add(new DataPoint(rawPeakPoint, ((Series)series.get(i)).hasColoredPoints()));
			rawTroughs.add(new DataPoint(rawTroughPoint, ((Series)series.get(i)).hasColoredPoints()));
			visibleSeries.add(series.get(i));
		}
		// From here on, index i of peak and trough is index i of series.
		series = visibleSeries;

		// Past this check at least one visible series with points exists, so series.get(0) below has
		// an entry.
		if(!plotOptions.isEnabled() || peak.size() == 0) return canvas;

		List widthList = new ArrayList();
		List halfWidthList = new ArrayList();
		List titles = new ArrayList();
		List backgroundColor = new ArrayList();
		List borderColor = new ArrayList();
		float tmpWidth = 0f; float tmpHalfWidth = 0f; float totalWidth = 0f; float textPadding = 0f; float labelX = 0f; float labelY = 0f;

		// Iterates from the last visible series down to index 0, so series 0's markers are drawn
		// last and sit on top. The label lists are filled in this same reversed order, so label 0
		// in the row belongs to the last visible series.
		for(int i = peak.size()-1; i > -1; --i){
			if(plotOptions.hasSecondCursor()){
				// The bracket is drawn once, for series 0 only. It consists of two vertical guides
				// from the label row up to maxY, plus a horizontal line between them. All three
				// stop 10 pixels short of the corners, where the arcs drawn below join them.
				if(i == 0){
					canvas.drawLine((float) (peak.get(i).getX()*width*scaleX), (float) (-(minY)*height*scaleY-config.label.getOffset()+10), (float) (peak.get(i).getX()*width*scaleX), (float) (-(maxY)*height*scaleY), config.label.getGuidePaint());
					canvas.drawLine((float) (trough.get(i).getX()*width*scaleX+10), (float) (-(minY)*height*scaleY-config.label.getOffset()), (float) (peak.get(i).getX()*width*scaleX-10), (float) (-(minY)*height*scaleY-config.label.getOffset()), config.label.getGuidePaint());
					canvas.drawLine((float) (trough.get(i).getX()*width*scaleX), (float) (-(minY)*height*scaleY-config.label.getOffset()+10), (float) (trough.get(i).getX()*width*scaleX), (float) (-(maxY)*height*scaleY), config.label.getGuidePaint());
				}
				// A selected point gets a border circle plus correlation-tinted rings. Other
				// points get the plain two-circle marker of the else branch.
				if (peak.get(i).isSelected()) {
					// Tint the marker circles by correlation strength
					float insideLevel = 10* peak.get(i).getDx();
					float outsideLevel = 10* peak.get(i).getDy();
					Paint gridCircleOutsideCorrelation = ((Series) series.get(i)).getCircleOutsidePaint();
					Paint gridCircleInsideCorrelation = ((Series) series.get(i)).getCircleInsidePaint();
					Paint lineGlowCorrelation = ((Series) series.get(i)).getGlowPaint();
					// The paints belong to the series and are shared with its other drawing. Their
					// colours are saved here and restored once the circles are drawn, so the tint
					// only affects this marker.
					int savedInsideColor = gridCircleInsideCorrelation.getColor();
					int savedOutsideColor = gridCircleOutsideCorrelation.getColor();
					// insideLevel and outsideLevel are ten times the correlation and are matched by
					// exact float equality against 0, 5, ..., 50. Only correlations 0.0, 0.5, ...,
					// 5.0 change a colour; any other value leaves the paint as it was.
					if (insideLevel == 0.0f) {
						gridCircleInsideCorrelation.setColor(savedInsideColor);
					}
					if (insideLevel == 5.0f) {
						gridCircleInsideCorrelation.setColor(0xFF9933CC);
					}
					if (insideLevel == 10.0f) {
						gridCircleInsideCorrelation.setColor(0xFF9933CC);
					}
					if (insideLevel == 15.0f) {
						gridCircleInsideCorrelation.setColor(0xFFAA66CC);
					}
					if (insideLevel == 20.0f) {
						gridCircleInsideCorrelation.setColor(0xFF33B5E5);
					}
					if (insideLevel == 25.0f) {
						gridCircleInsideCorrelation.setColor(0xFF0099CC);
					}
					if (insideLevel == 30.0f) {
						gridCircleInsideCorrelation.setColor(0xFFFFBB33);
					}
					if (insideLevel == 35.0f) {
						gridCircleInsideCorrelation.setColor(0xFFFF8800);
					}
					if (insideLevel == 40.0f) {
						gridCircleInsideCorrelation.setColor(0xFFFF4444);
					}
					if (insideLevel == 45.0f) {
						gridCircleInsideCorrelation.setColor(0xFFCC0000);
					}
					if (insideLevel == 50.0f) {
						gridCircleInsideCorrelation.setColor(0xFFCC0000);
					}
					if (outsideLevel == 0.0f) {
						gridCircleOutsideCorrelation.setColor(savedOutsideColor);
					}
					if (outsideLevel == 5.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF9933CC);
					}
					if (outsideLevel == 10.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF9933CC);
					}
					if (outsideLevel == 15.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFAA66CC);
					}
					if (outsideLevel == 20.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF33B5E5);
					}
					if (outsideLevel == 25.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF0099CC);
					}
					if (outsideLevel == 30.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFFFBB33);
					}
					if (outsideLevel == 35.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFFF8800);
					}
					if (outsideLevel == 40.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFFF4444);
					}
					if (outsideLevel == 45.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFCC0000);
					}
					if (outsideLevel == 50.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFCC0000);
					}
					// Layers from the outside in. The border circle is 3 times the series stroke
					// width. The outside and inside rings are both 2 times, with the inside ring
					// painted over the outside one. Series with coloured points add a glow dot at
					// 1.5 times.
					canvas.drawCircle((float) (peak
							.get(i).getX()
							* width * scaleX),
							(float) (-(peak.get(i).getY())
									* height * scaleY),
							3f
									* ((Series) series
											.get(i))
											.getPaint()
											.getStrokeWidth(),
							((Series) series.get(i))
									.getCircleBorderPaint());
					canvas.drawCircle((float) (peak
							.get(i).getX()
							* width * scaleX),
							(float) (-(peak.get(i).getY())
									* height * scaleY),
							2f
									* ((Series) series
											.get(i))
											.getPaint()
											.getStrokeWidth(),
							gridCircleOutsideCorrelation);
					canvas.drawCircle((float) (peak
							.get(i).getX()
							* width * scaleX),
							(float) (-(peak.get(i).getY())
									* height * scaleY),
							2f
									* ((Series) series
											.get(i))
											.getPaint()
											.getStrokeWidth(),
							gridCircleInsideCorrelation);
					if (((Series) series.get(i)).hasColoredPoints()) {
						canvas.drawCircle(
								(float) (peak
										.get(i).getX()
										* width * scaleX),
								(float) (-(peak
										.get(i).getY())
										* height * scaleY),
								1.5f
										* ((Series) series
												.get(i))
												.getPaint()
												.getStrokeWidth(),
								lineGlowCorrelation);
					}
					// Restoring here means the trough reads the original colours when it saves its
					// own below, rather than the peak's tint.
					gridCircleInsideCorrelation.setColor(savedInsideColor);
					gridCircleOutsideCorrelation.setColor(savedOutsideColor);
					// The trough marker uses the same tint table and layering, driven by the
					// trough point's own dx and dy.
					float troughInsideLevel = 10* trough.get(i).getDx();
					float troughOutsideLevel = 10* trough.get(i).getDy();
					Paint gridCircleOutsideCorrelation1 = ((Series) series.get(i)).getCircleOutsidePaint();
					Paint gridCircleInsideCorrelation1 = ((Series) series.get(i)).getCircleInsidePaint();
					Paint lineGlowCorrelation1 = ((Series) series.get(i)).getGlowPaint();
					int savedTroughInsideColor = gridCircleInsideCorrelation1.getColor();
					int savedTroughOutsideColor = gridCircleOutsideCorrelation1.getColor();
					if (troughInsideLevel == 0.0f) {
						gridCircleInsideCorrelation1.setColor(savedTroughInsideColor);
					}
					if (troughInsideLevel == 5.0f) {
						gridCircleInsideCorrelation1.setColor(0xFF9933CC);
					}
					if (troughInsideLevel == 10.0f) {
						gridCircleInsideCorrelation1.setColor(0xFF9933CC);
					}
					if (troughInsideLevel == 15.0f) {
						gridCircleInsideCorrelation1.setColor(0xFFAA66CC);
					}
					if (troughInsideLevel == 20.0f) {
						gridCircleInsideCorrelation1.setColor(0xFF33B5E5);
					}
					if (troughInsideLevel == 25.0f) {
						gridCircleInsideCorrelation1.setColor(0xFF0099CC);
					}
					if (troughInsideLevel == 30.0f) {
						gridCircleInsideCorrelation1.setColor(0xFFFFBB33);
					}
					if (troughInsideLevel == 35.0f) {
						gridCircleInsideCorrelation1.setColor(0xFFFF8800);
					}
					if (troughInsideLevel == 40.0f) {
						gridCircleInsideCorrelation1.setColor(0xFFFF4444);
					}
					if (troughInsideLevel == 45.0f) {
						gridCircleInsideCorrelation1.setColor(0xFFCC0000);
					}
					if (troughInsideLevel == 50.0f) {
						gridCircleInsideCorrelation1.setColor(0xFFCC0000);
					}
					if (troughOutsideLevel == 0.0f) {
						gridCircleOutsideCorrelation1.setColor(savedTroughOutsideColor);
					}
					if (troughOutsideLevel == 5.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFF9933CC);
					}
					if (troughOutsideLevel == 10.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFF9933CC);
					}
					if (troughOutsideLevel == 15.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFFAA66CC);
					}
					if (troughOutsideLevel == 20.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFF33B5E5);
					}
					if (troughOutsideLevel == 25.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFF0099CC);
					}
					if (troughOutsideLevel == 30.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFFFFBB33);
					}
					if (troughOutsideLevel == 35.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFFFF8800);
					}
					if (troughOutsideLevel == 40.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFFFF4444);
					}
					if (troughOutsideLevel == 45.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFFCC0000);
					}
					if (troughOutsideLevel == 50.0f) {
						gridCircleOutsideCorrelation1.setColor(0xFFCC0000);
					}
					canvas.drawCircle((float) (trough.get(i).getX()*width*scaleX), (float) (-(trough.get(i).getY())*height*scaleY), 3f*((Series)series.get(i)).getPaint().getStrokeWidth(), ((Series)series.get(i)).getCircleBorderPaint());
					canvas.drawCircle((float) (trough.get(i).getX()*width*scaleX), (float) (-(trough.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), gridCircleOutsideCorrelation1);
					canvas.drawCircle((float) (trough
							.get(i).getX()
							* width * scaleX),
							(float) (-(trough.get(i).getY())
									* height * scaleY),
							2f
									* ((Series) series
											.get(i))
											.getPaint()
											.getStrokeWidth(),
							gridCircleInsideCorrelation1);
					if (((Series) series.get(i)).hasColoredPoints()) {
						canvas.drawCircle(
								(float) (trough
										.get(i).getX()
										* width * scaleX),
								(float) (-(trough
										.get(i).getY())
										* height * scaleY),
								1.5f
										* ((Series) series
												.get(i))
												.getPaint()
												.getStrokeWidth(),
								lineGlowCorrelation1);
					}
					// Put the shared series paints back to their colours from before the trough
					// tint.
					gridCircleInsideCorrelation1.setColor(savedTroughInsideColor);
					gridCircleOutsideCorrelation1.setColor(savedTroughOutsideColor);

				} else {
					// Unselected markers draw the config fill paint and then the series' inside
					// paint, at 2 times the stroke width, for both the peak and the trough.
					canvas.drawCircle((float) (peak.get(i).getX()*width*scaleX), (float) (-(peak.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), config.marker.getFillPaint());
					canvas.drawCircle((float) (peak.get(i).getX()*width*scaleX), (float) (-(peak.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), ((Series)series.get(i)).getCircleInsidePaint());
					canvas.drawCircle((float) (trough.get(i).getX()*width*scaleX), (float) (-(trough.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), config.marker.getFillPaint());
					canvas.drawCircle((float) (trough.get(i).getX()*width*scaleX), (float) (-(trough.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), ((Series)series.get(i)).getCircleInsidePaint());
				}
				// Both rectangles are 20 pixels square, with the top edge on the label row. peakR
				// lies to the left of peakX, and troughR lies to the right of troughX.
				float peakX = (float) (peak.get(i).getX()*width*scaleX);
				float troughX = (float) (trough.get(i).getX()*width*scaleX);
				labelY = (float) (-(minY)*height*scaleY-config.label.getOffset());
				RectF peakR = new RectF();
				peakR.set(peakX-20, labelY, peakX, labelY+20);
				RectF troughR = new RectF();
				troughR.set(troughX, labelY, troughX+20, labelY+20);
				if(i==0){
					// Android arc angles run clockwise from 3 o'clock. The peak arc runs from 12
					// to 3 o'clock, joining the horizontal line ending at peakX-10 to the vertical
					// guide starting 10 pixels lower. The trough arc runs from 9 to 12 o'clock and
					// joins its two lines the same way.
					canvas.drawArc(peakR, 270, 90, false, config.label.getGuidePaint());
					canvas.drawArc(troughR, 180, 90, false, config.label.getGuidePaint());
				}
				double percent; double percent1;
				// The raw difference is rounded to two decimals. Example: a raw peak of 12 and a
				// raw trough of 10 give round(200)/100 = 2.0.
				double peak2trough = (Math.round((rawPeaks.get(i).getY() - rawTroughs.get(i).getY()) *100.0)) / 100.0;
				// Always divides the larger of the two by the smaller, as a percentage with two
				// decimals. Example: 12 and 10 give round(12*100/10*100)/100 = 120.0. If peak and
				// trough were swapped, the same 120.0 would result, from trough over peak.
				if(peak2trough>0)
					percent = (Math.round(rawPeaks.get(i).getY()*100.0/rawTroughs.get(i).getY()*100.0)) / 100.0;
				else
					percent = (Math.round(rawTroughs.get(i).getY()*100.0/rawPeaks.get(i).getY()*100.0)) / 100.0;
				String title;
				int titleColor;
				if(peak2trough>0){
					titleColor = config.label.getPositiveColor();
					// Subtracting 100 turns the ratio into a percent change, so 120.0 becomes 20.0
					// and the title reads "+2.0 (20.0%)". In the else branch the same numbers give
					// "-2.0 (20.0%)" in the negative colour.
					percent1 = (Math.round(((percent-100))*100.0)) / 100.0;
					title = "+"+peak2trough+" ("+percent1+"%)";
				}
				else{
					titleColor = config.label.getNegativeColor();
					percent1 = (Math.round(((percent-100))*100.0)) / 100.0;
					title = peak2trough+" ("+percent1+"%)";
				}
				// tmpHalfWidth is half the measured text width. textPadding is a third of the text
				// size and sets the box height and the corner radius later on.
				tmpHalfWidth = config.label.getTextPaint().measureText(title)/2;
				textPadding = (1*config.label.getTextPaint().getTextSize())/3;
				labelX = peakX+(troughX-peakX)/2;
				// The label is at least half the configured minimum width wide
				tmpWidth = config.label.getMinRangeWidth()/2;
				if(!(tmpHalfWidth<tmpWidth)){
					tmpWidth = tmpHalfWidth;
				}
				// Each label's centre is clamped so its box stays between the plot's left and
				// right edges. labelX is overwritten on every pass, so only series 0's value,
				// computed last, carries on to the row layout.
				float maxX1 = (float) ((width*maxX)*scaleX); float minX1 = (float) ((width*minX)*scaleX);
				if(labelX+tmpWidth > maxX1){
					labelX = maxX1-tmpWidth;
				}
				if(labelX-tmpWidth < minX1){
					labelX = minX1+tmpWidth;
				}
				// widthList keeps half the text width, and halfWidthList keeps half the box width.
				// The row loop reads them back crosswise.
				widthList.add(tmpHalfWidth);
				halfWidthList.add(tmpWidth);
				titles.add(title);
				backgroundColor.add(titleColor);
				borderColor.add(((Series)series.get(i)).getPaint());
				// Every box adds its full width plus one series stroke width for the gap after it.
				// Example: half widths of 40 and 30 with a stroke of 2 add 82 + 62 = 144.
				totalWidth += 2f*tmpWidth+((Series)series.get(i)).getPaint().getStrokeWidth();
			} else {
				// With one cursor the label shows the raw peak y, rounded to two decimals. For
				// example, 3.14159 becomes "3.14".
				double peak2trough = (Math.round(rawPeaks.get(i).getY() *100.0)) / 100.0;
				String title = ""+peak2trough;
				tmpHalfWidth = config.label.getTextPaint().measureText(title)/2;
				textPadding = (1*config.label.getTextPaint().getTextSize())/3;
				labelX = (float) (peak.get(i).getX()*width*scaleX);
				labelY = (float) (-(minY)*height*scaleY-config.label.getOffset());
				// This branch uses getMinWidth, where the two-cursor branch uses getMinRangeWidth.
				tmpWidth = config.label.getMinWidth()/2;
				if(!(tmpHalfWidth<tmpWidth)){
					tmpWidth = tmpHalfWidth;
				}
				float maxX1 = (float) ((width*maxX)*scaleX); float minX1 = (float) ((width*minX)*scaleX);
				if(labelX+tmpWidth > maxX1){
					labelX = maxX1-tmpWidth;
				}
				if(labelX-tmpWidth < minX1){
					labelX = minX1+tmpWidth;
				}
				// For series 0 only: a horizontal guide runs from the peak's x to the clamped
				// label centre on the label row, and a vertical guide runs from the label row up
				// to maxY.
				if(i==0){
					canvas.drawLine((float) (peak
							.get(i).getX()
							* width * scaleX),
							(float) (-(minY) * height * scaleY
							- config.label.getOffset()),
							labelX,
							(float) (-(minY) * height * scaleY
							- config.label.getOffset()), config.label.getGuidePaint());
					canvas.drawLine((float) (peak
							.get(i).getX()
							* width * scaleX),
							(float) (-(minY) * height * scaleY
							- config.label.getOffset()),
							(float) (peak
									.get(i).getX()
									* width * scaleX),
									(float) (-(maxY) * height * scaleY),
									config.label.getGuidePaint());
				}
				// Same tint and restore scheme as the two-cursor branch, applied to the peak
				// marker only.
				if (peak.get(i).isSelected()) {
					// Tint the marker circles by correlation strength
					float insideLevel = 10* peak.get(i).getDx();
					float outsideLevel = 10* peak.get(i).getDy();
					Paint gridCircleOutsideCorrelation = ((Series) series.get(i)).getCircleOutsidePaint();
					Paint gridCircleInsideCorrelation = ((Series) series.get(i)).getCircleInsidePaint();
					Paint lineGlowCorrelation = ((Series) series.get(i)).getGlowPaint();
					int savedInsideColor = gridCircleInsideCorrelation.getColor();
					int savedOutsideColor = gridCircleOutsideCorrelation.getColor();
					if (insideLevel == 0.0f) {
						gridCircleInsideCorrelation.setColor(savedInsideColor);
					}
					if (insideLevel == 5.0f) {
						gridCircleInsideCorrelation.setColor(0xFF9933CC);
					}
					if (insideLevel == 10.0f) {
						gridCircleInsideCorrelation.setColor(0xFFAA66CC);
					}
					if (insideLevel == 15.0f) {
						gridCircleInsideCorrelation.setColor(0xFFAA66CC);
					}
					if (insideLevel == 20.0f) {
						gridCircleInsideCorrelation.setColor(0xFF33B5E5);
					}
					if (insideLevel == 25.0f) {
						gridCircleInsideCorrelation.setColor(0xFF0099CC);
					}
					if (insideLevel == 30.0f) {
						gridCircleInsideCorrelation.setColor(0xFFFFBB33);
					}
					if (insideLevel == 35.0f) {
						gridCircleInsideCorrelation.setColor(0xFFFF8800);
					}
					if (insideLevel == 40.0f) {
						gridCircleInsideCorrelation.setColor(0xFFFF4444);
					}
					if (insideLevel == 45.0f) {
						gridCircleInsideCorrelation.setColor(0xFFCC0000);
					}
					if (insideLevel == 50.0f) {
						gridCircleInsideCorrelation.setColor(0xFFCC0000);
					}
					if (outsideLevel == 0.0f) {
						gridCircleOutsideCorrelation.setColor(savedOutsideColor);
					}
					if (outsideLevel == 5.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF9933CC);
					}
					if (outsideLevel == 10.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFAA66CC);
					}
					if (outsideLevel == 15.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFAA66CC);
					}
					if (outsideLevel == 20.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF33B5E5);
					}
					if (outsideLevel == 25.0f) {
						gridCircleOutsideCorrelation.setColor(0xFF0099CC);
					}
					if (outsideLevel == 30.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFFFBB33);
					}
					if (outsideLevel == 35.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFFF8800);
					}
					if (outsideLevel == 40.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFFF4444);
					}
					if (outsideLevel == 45.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFCC0000);
					}
					if (outsideLevel == 50.0f) {
						gridCircleOutsideCorrelation.setColor(0xFFCC0000);
					}
					canvas.drawCircle((float) (peak.get(i).getX()*width*scaleX), (float) (-(peak.get(i).getY())*height*scaleY), 3f*((Series)series.get(i)).getPaint().getStrokeWidth(), ((Series)series.get(i)).getCircleBorderPaint());
					canvas.drawCircle((float) (peak.get(i).getX()*width*scaleX), (float) (-(peak.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), gridCircleOutsideCorrelation);
					canvas.drawCircle((float) (peak
							.get(i).getX()
							* width * scaleX),
							(float) (-(peak.get(i).getY())
									* height * scaleY),
							2f
									* ((Series) series
											.get(i))
											.getPaint()
											.getStrokeWidth(),
							gridCircleInsideCorrelation);
					if (((Series) series.get(i)).hasColoredPoints()) {
						canvas.drawCircle(
								(float) (peak
										.get(i).getX()
										* width * scaleX),
								(float) (-(peak
										.get(i).getY())
										* height * scaleY),
								1.5f
										* ((Series) series
												.get(i))
												.getPaint()
												.getStrokeWidth(),
								lineGlowCorrelation);
					}
					gridCircleInsideCorrelation.setColor(savedInsideColor);
					gridCircleOutsideCorrelation.setColor(savedOutsideColor);
				} else {
					canvas.drawCircle((float) (peak.get(i).getX()*width*scaleX), (float) (-(peak.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), config.marker.getFillPaint());
					canvas.drawCircle((float) (peak.get(i).getX()*width*scaleX), (float) (-(peak.get(i).getY())*height*scaleY), 2f*((Series)series.get(i)).getPaint().getStrokeWidth(), ((Series)series.get(i)).getCircleInsidePaint());
				}
				widthList.add(tmpHalfWidth);
				halfWidthList.add(tmpWidth);
				titles.add(title);
				// Single-value labels take the text paint's current colour, instead of the
				// positive or negative colour.
				backgroundColor.add(config.label.getTextPaint().getColor());
				borderColor.add(((Series)series.get(i)).getPaint());
				totalWidth += 2f*tmpWidth+((Series)series.get(i)).getPaint().getStrokeWidth();
			}
		}
		// Keep the whole row of labels inside the visible range
		totalWidth -= ((Series)series.get(0)).getPaint().getStrokeWidth();
		float maxX1 = (float) ((width*maxX)*scaleX); float minX1 = (float) ((width*minX)*scaleX);
		if(labelX+totalWidth/2 > maxX1){
			labelX = maxX1-totalWidth/2;
		}
		if(labelX-totalWidth/2 < minX1){
			labelX = minX1+totalWidth/2;
		}
		// The clamped centre is moved to the row's left edge and then across by half of box 0's
		// width. This puts it on the centre of the first box.
		labelX = labelX-totalWidth/2;
		labelX += (Float) halfWidthList.get(0);
		// Draws each label box in list order, from left to right.
		for(int i = 0; i < widthList.size(); i++){
			// tmpHalfWidth now holds half the box width and tmpWidth holds half the text width,
			// the opposite of what they held while the lists were filled.
			tmpHalfWidth = (Float) halfWidthList.get(i);
			tmpWidth = (Float) widthList.get(i);
			String title = (String) titles.get(i);
			RectF r2 = new RectF();
			// Each box is half-box-width wide on either side of labelX and 4 times textPadding
			// tall, centred on labelY.
			r2.set(labelX-tmpHalfWidth, labelY-(textPadding*2f), labelX+tmpHalfWidth, labelY+(textPadding*2f));
			canvas.drawRoundRect(r2, textPadding, textPadding, config.label.getBackgroundPaint());
			r2.set(labelX-tmpHalfWidth, labelY-(textPadding*2f), labelX+tmpHalfWidth, labelY+(textPadding*2f));
			// The same rectangle is redrawn with the series' line paint, so the border takes the
			// series colour and stroke.
			canvas.drawRoundRect(r2, textPadding, textPadding, (Paint) borderColor.get(i));

			// Draw the text in the label's colour, then restore the theme's text colour
			LabelStyle tmp = config.label.getTheme();
			config.label.getTextPaint().setColor((Integer) backgroundColor.get(i));
			// Starting the text at half its width left of labelX centres it in the box. The
			// baseline sits textPadding below the row's centre line.
			canvas.drawText(title, labelX-tmpWidth, labelY+textPadding, config.label.getTextPaint());
			config.label.getTextPaint().setColor(tmp.getDefaultTextPaint().getColor());
			if(i+1<widthList.size()){
				// Steps to the next box centre by the two half widths plus the current box's
				// stroke width. This matches the spacing counted into totalWidth.
				labelX+=(Float) halfWidthList.get(i)+(Float) halfWidthList.get(i+1)+((Paint) borderColor.get(i)).getStrokeWidth();
			}
		}

		return canvas;
	}

	/**
	 * Returns a new two-element list holding the peaks and troughs fields themselves. A later
	 * drawAnnotations call clears and refills them, and that change shows through this list.
	 */
	public synchronized List getPointLists(){
		List ret = new ArrayList();
		ret.add(peaks);
		ret.add(troughs);
		return ret;
	}

	/**
	 * Builds a list with one new DataPoint per entry of peaks, made from that entry. troughs is
	 * not included.
	 */
	public synchronized List copyPoints(){
		List result = new ArrayList(peaks.size());
		for(DataPoint point : peaks){
			result.add(new DataPoint(point));
		}
		return result;
	}

}

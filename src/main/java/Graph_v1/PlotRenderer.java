package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class PlotRenderer {
	
	public PlotRenderer() {

	}
	
	/**
	 * Draws one horizontal band per series across the full visible width and returns the same
	 * canvas it was given.
	 */
	public Canvas drawSeries(List bounds, List series, Canvas canvas, Viewport viewport, ChartConfig config) {
		double zoomX = viewport.getZoomX();
		double zoomY = viewport.getZoomY();
		int top = viewport.getLevel();
		int left = config.margins.getLeft();
		int bottom = config.margins.getBottom();
		int right = config.margins.getRight();
		
		// Plot area is the view size minus margins; e.g. height 800, level 60, bottom margin
		// 20 gives rectHeight 720.
		int rectHeight = config.size.getHeight() - top - bottom;
		int rectWidth = config.size.getWidth() - left - right;

		// Values at the four edges of the plot area. ymax comes from the top pixel because canvas
		// y grows downward.
		double xmin = pixelToX(left, viewport, config);
        double xmax = pixelToX(left + rectWidth, viewport, config);
        double ymax = pixelToY(bottom, viewport, config);
        double ymin = pixelToY(bottom + rectHeight, viewport, config);
		
		float x0 = (float)(xmin*rectWidth*zoomX);
		float x1 = (float)(xmax*rectWidth*zoomX);
		// Y values are negated so larger values land higher on the canvas. With positive zoom, y0
		// <= y1.
		float y0 = (float)(-ymax*rectHeight*zoomY);
		float y1 = (float)(-ymin*rectHeight*zoomY);
			
		// bounds must hold at least four Double values, in the order minX, maxX, minY, maxY.
		double minX = (double)bounds.get(0);
		double maxX = (double)bounds.get(1);
		double minY = (double)bounds.get(2);
		double maxY = (double)bounds.get(3);
		
		for(int j=0; j<series.size(); j++) {
			List value = ((Series)series.get(j)).getPlotPoints();
			Paint paint = ((Series)series.get(j)).getPaint();
			
			Path path = new Path();
			
			// Each series needs at least two points. Only their y values are used, as the band's
			// two edges.
			float yrS1 = (float)(-((DataPoint)value.get(0)).getY()*rectHeight*zoomY);
	        float yrE1 = (float)(-((DataPoint)value.get(1)).getY()*rectHeight*zoomY);
	        
	        // skip bands lying entirely outside the visible range
	        if ((yrS1 > y1 && yrE1 > y1) || (yrS1 < y0 && yrE1 < y0)) continue;
	            	
	        	// Clamp both edges to the visible range so a band that only partly overlaps stays
	        	// inside the plot area.
	        	if (yrS1 > y1) yrS1 = y1;
	        	if (yrE1 > y1) yrE1 = y1;
	        	if (yrS1 < y0) yrS1 = y0;
	        	if (yrE1 < y0) yrE1 = y0;
	            	
	            // The contour is left open. A fill paint treats it as closed, but a stroke paint
	            // leaves the fourth side undrawn.
	            path.moveTo(x0, yrS1);
	            path.lineTo(x0, yrE1);
	            path.lineTo(x1, yrE1);
	            path.lineTo(x1, yrS1);
	            
	            canvas.drawPath(path, paint);
		}
		
		return canvas;
	}
	
	/**
	 * pixelToY turns a pixel measured from the top into a value. A zero-height plot area gives
	 * Infinity or NaN rather than an exception.
	 */
	public double pixelToY(double pixel, Viewport viewport, ChartConfig config) {
		double zoomY = viewport.getZoomY();
		int top = viewport.getLevel();
		
		int bottom = config.margins.getBottom();
		
		int rectHeight = config.size.getHeight() - top - bottom;
		double valueY;
        // Flip to a distance from the bottom; e.g. height 800, pixel 100 gives 700.
        pixel = -pixel + config.size.getHeight();
        // With scroll 0, zoom 1, bottom offset 60 and rectHeight 720: pixel 740 gives originY and
        // pixel 20 gives originY + 1.
        valueY = viewport.getValueY() - ((viewport.getPixelY() - pixel + top) / rectHeight / zoomY);
        return valueY;
	}
	
	public double pixelToX(double pixel, Viewport viewport, ChartConfig config) {
		double zoomX = viewport.getZoomX();
		int left = config.margins.getLeft();
		
		int right = config.margins.getRight();
		
		int rectWidth = config.size.getWidth() - left - right;
		double valueX;
        // With scroll 0 and zoom 1, the left margin maps to originX and the right edge of the plot
        // area maps to originX + 1.
        valueX = viewport.getValueX() - ((viewport.getPixelX() - pixel + left) / rectWidth / zoomX);
        return valueX;
	}
}

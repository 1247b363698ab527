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
		int offsetX = viewport.getLevel();
		int offsetY = config.margins.getLeft();
		int gapRight = config.margins.getBottom();
		int gapTop = config.margins.getRight();
		
		// Plot area is the view size minus margins; e.g. height 800, level 60, bottom margin
		// 20 gives rectHeight 720.
		int rectHeight = config.size.getHeight() - offsetX - gapRight;
		int rectWidth = config.size.getWidth() - offsetY - gapTop;

		// Values at the four edges of the plot area. ymax comes from the top pixel because canvas
		// y grows downward.
		double xmin = toValueY(offsetY, viewport, config);
        double xmax = toValueY(offsetY + rectWidth, viewport, config);
        double ymax = toValueX(gapRight, viewport, config);
        double ymin = toValueX(gapRight + rectHeight, viewport, config);
		
		float x0 = (float)(xmin*rectWidth*zoomX);
		float x1 = (float)(xmax*rectWidth*zoomX);
		// Y values are negated so larger values land higher on the canvas. With positive zoom, y0
		// <= y1.
		float y0 = (float)(-ymax*rectHeight*zoomY);
		float y1 = (float)(-ymin*rectHeight*zoomY);
			
		// bounds must hold at least four Double values, in the order maxX, minX, maxY, minY.
		double maxX = (double)bounds.get(0);
		double minX = (double)bounds.get(1);
		double maxY = (double)bounds.get(2);
		double minY = (double)bounds.get(3);
		
		for(int j=0; j<series.size(); j++) {
			List value = ((Series)series.get(j)).getPlotPoints();
			Paint paint = ((Series)series.get(j)).getPaint();
			
			Path path = new Path();
			
			// Each series needs at least two points. Only their y values are used, as the band's
			// two edges.
			float yrS1 = (float)(-(double)((DataPoint)value.get(0)).getY()*rectHeight*zoomY);
	        float yrE1 = (float)(-(double)((DataPoint)value.get(1)).getY()*rectHeight*zoomY);
	        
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
	 * toValueX turns a pixel measured from the top into a value. A zero-height plot area gives
	 * Infinity or NaN rather than an exception.
	 */
	public double toValueX(double x, Viewport viewport, ChartConfig config) {
		double zoomYc = viewport.getZoomY();
		int offsetX = viewport.getLevel();
		
		int gapRight = config.margins.getBottom();
		
		int rectHeight = config.size.getHeight() - offsetX - gapRight;
		double valueX;
        // Flip to a distance from the bottom; e.g. height 800, pixel 100 gives 700.
        x = -x + config.size.getHeight();
        // With scroll 0, zoom 1, bottom offset 60 and rectHeight 720: pixel 740 gives originY and
        // pixel 20 gives originY + 1.
        valueX = viewport.getValueY() - ((viewport.getPixelY() - x + offsetX) / rectHeight / zoomYc);
        return valueX;
	}
	
	public double toValueY(double y, Viewport viewport, ChartConfig config) {
		double zoomXc = viewport.getZoomX();
		int offsetY = config.margins.getLeft();
		
		int gapTop = config.margins.getRight();
		
		int rectWidth = config.size.getWidth() - offsetY - gapTop;
		double valueY;
        // With scroll 0 and zoom 1, the left margin maps to originX and the right edge of the plot
        // area maps to originX + 1.
        valueY = viewport.getValueX() - ((viewport.getPixelX() - y + offsetY) / rectWidth / zoomXc);
        return valueY;
	}
}

/*
 * Maps screen pixels to data coordinates through the viewport's pan and zoom and the chart's
 * margins, then draws one horizontal line per series. pixelToX and pixelToY give the visible data
 * range, which drawLinesWithLabels scales back into canvas units by multiplying by plot size and
 * zoom, negating y because canvas y grows downward. Each line sits at its series' first point's y,
 * is drawn solid or dashed, and may carry a label at the right or left edge.
 */
package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class LabelledLineRenderer {
	/**
	 * Inverts the x mapping: the pixel's offset from the viewport's anchor pixel, shifted by the
	 * left margin, is divided by plot width and zoom. With valueX 0, pixelX 0, left 10, plotWidth
	 * 100 and zoom 1, pixel 10 gives 0 and pixel 110 gives 1.
	 */
	public double pixelToX(double pixel, Viewport viewport, ChartConfig config){
		double result=0;
		double sx=viewport.getZoomX();
		int left = config.margins.getLeft();
		int right=config.margins.getRight();
		int plotWidth=config.size.getWidth()-left-right;
		result=viewport.getValueX()-(viewport.getPixelX()-pixel+left)/plotWidth/sx;
		return result;
	}
	/**
	 * Works like pixelToX on the vertical axis, but the pixel is counted from the bottom, so it is
	 * first flipped to height minus pixel; the viewport's level serves as the top inset.
	 */
	public double pixelToY(double pixel, Viewport viewport, ChartConfig config){
		double result=0;
		double sy=viewport.getZoomY();
		int top = viewport.getLevel();
		int bottom = config.margins.getBottom();
		int plotHeight = config.size.getHeight()-top-bottom;
		result=viewport.getValueY()-(viewport.getPixelY()-(-pixel+config.size.getHeight())+top)/plotHeight/sy;
		return result;
	}
	/**
	 * boundaries must hold at least four Double entries and each series at least one point, or the
	 * casts and get(0) calls throw. The canvas passed in is drawn on and returned.
	 */
	public Canvas drawLinesWithLabels(List boundaries, List SeriesList, Canvas canvas, Viewport viewport,  ChartConfig config){
		double scaleX=viewport.getZoomX();
		double scaleY=viewport.getZoomY();
		int top = viewport.getLevel();
		int left = config.margins.getLeft();
		int bottom = config.margins.getBottom();
		int right = config.margins.getRight();
		int plotHeight = config.size.getHeight()-top-bottom;
		int plotWidth = config.size.getWidth()-left-right;
		double x0=pixelToX(left,viewport, config);
		double x1=pixelToX(left+plotWidth,viewport,config);
		double y0=pixelToY(bottom, viewport, config);
		double y1=pixelToY(bottom+plotHeight, viewport,config);
		// The visible range in canvas units, on the same scale as every moveTo and lineTo below.
		float xMin=(float)(plotWidth*x0*scaleX);
		float xMax=(float)(plotWidth*x1*scaleX);
		float yMin=(float)(-y0*plotHeight*scaleY);
		float yMax=(float)(-y1*plotHeight*scaleY);
		double absMinX = ((Double)boundaries.get(0)).doubleValue();
		double absMaxX = ((Double)boundaries.get(1)).doubleValue();
		double absMinY = ((Double)boundaries.get(2)).doubleValue();
		double absMaxY = ((Double)boundaries.get(3)).doubleValue();
		double pixelTolerance=1/scaleX/plotWidth;  //one pixel tolerance -- used to set the resolution	
		for(int i=0;i<SeriesList.size();++i){
			List points = ((Series)SeriesList.get(i)).getPlotPoints();
			Paint currentPaint = ((Series)SeriesList.get(i)).getPaint();
			Path currentPath = new Path(); 
			float yCurrent=(float) (-(((DataPoint)points.get(0)).getY())*plotHeight*scaleY);
			// lines outside the visible y range are skipped
			if(yCurrent>yMax || yCurrent<yMin){
				continue;
			}
			else if(((Series)SeriesList.get(i)).isDashed()){
				// startY and endY both hold the first point's y, so m is zero and every dash stays at
				// that height.
				double startY=((DataPoint)points.get(0)).getY();
				double endY=((DataPoint)points.get(0)).getY();
				double startPixelX=xMin;
				double startPixelY=((DataPoint)points.get(0)).getY()*plotHeight*scaleY;
				double endPixelX=xMax;
				double endPixelY=((DataPoint)points.get(0)).getY()*plotHeight*scaleY;
				// The line is horizontal, so the step stays one pixel; dashes and gaps are each
				// getDashLength() pixels long.
				double incr=pixelTolerance*Math.cos(Math.acos((endPixelX-startPixelX)/Math.sqrt(Math.pow(endPixelX-startPixelX, 2)+Math.pow(endPixelY-startPixelY, 2))));
				double dx = incr*((Series)SeriesList.get(i)).getDashLength();
				double m = (endY-startY)/(x1-x0);
				double b = endY-m*x1;
				double dashEndX = x0+dx;
				double dashEndY=m*dashEndX+b;
				currentPath.moveTo((float)(plotWidth*x0*scaleX),(float)(-startY*plotHeight*scaleY));
				double dashStartX=x0;
				// Each pass draws one dash of width dx, then skips a gap of dx. With x0 0, x1 1
				// and dx 0.4, the dash from 0 to 0.4 is drawn, the next starts at 0.8, and its end
				// of 1.2 passes x1, ending the loop.
				while(dashEndX<=x1){
					currentPath.lineTo((float)(plotWidth*dashEndX*scaleX),(float)(-dashEndY*plotHeight*scaleY));
					dashStartX=dashEndX+dx;
					currentPath.moveTo((float)(plotWidth*dashStartX*scaleX),(float)(-(m*dashStartX+b)*plotHeight*scaleY));
					dashEndX=dashStartX+dx;
					dashEndY=m*dashEndX+b;
				}	
				dashEndY=m*x1+b;
				// Completes the cut-off last dash: in the example 0.8 is within x1, so a stub runs
				// from 0.8 to 1. If the gap had already passed x1, nothing is drawn.
				if(dashStartX<=x1){
					currentPath.lineTo((float)(plotWidth*x1*scaleX),(float)(-dashEndY*plotHeight*scaleY));
				
				}				
			}
				else{
					currentPath.moveTo(xMin,yCurrent);
					currentPath.lineTo(xMax,yCurrent);
				}
			// The label sits padding pixels above the line; if its text top would pass yMin, it
			// moves below the line by one text height.
			float yLabel=yCurrent-((Series)SeriesList.get(i)).getPadding();
			if(yLabel-((Series)SeriesList.get(i)).getLabelPaint().getTextSize()<yMin){
				yLabel=yCurrent+((Series)SeriesList.get(i)).getLabelPaint().getTextSize();
			}
			if(!((Series)SeriesList.get(i)).getLabel().equals("")&& !((Series)SeriesList.get(i)).isLabelLeft()){
				// Right-aligned: the label's measured width and the padding are subtracted from
				// the right edge x1.
				canvas.drawText(((Series)SeriesList.get(i)).getLabel(), (float)((x1)*plotWidth*scaleX-((Series)SeriesList.get(i)).getLabelPaint().measureText(((Series)SeriesList.get(i)).getLabel())-((Series)SeriesList.get(i)).getPadding()), yLabel,((Series)SeriesList.get(i)).getLabelPaint());
				
			}
			if(!((Series)SeriesList.get(i)).getLabel().equals("")&& ((Series)SeriesList.get(i)).isLabelLeft()){  //if left labeling
				canvas.drawText(((Series)SeriesList.get(i)).getLabel(), (float)(x0*plotWidth*scaleX+((Series)SeriesList.get(i)).getPadding()), yLabel,((Series)SeriesList.get(i)).getLabelPaint());
				
			}
		canvas.drawPath(currentPath, currentPaint);
		
	}
		return canvas;
	}
}

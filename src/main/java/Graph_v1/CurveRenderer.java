/*
 * Maps series of DataPoints onto a canvas using the viewport's zoom and the config's plot size.
 * pixelToX and pixelToY invert that mapping for screen pixels. drawCurves uses them for the
 * visible x range and the bar baselines, then builds and draws one path per series and finally
 * draws markers and bars for every point. buildPaths makes plain polylines with the same scaling
 * and draws nothing. The paint fields are reused across calls, so one instance must not draw two
 * frames at once.
 */
package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each series as a solid or dashed line, with optional markers and bars. The Paint objects
 * it changes belong to the series, so every change is undone before the next point.
 */
public class CurveRenderer {
	ArrayList pathCache=new ArrayList();
	ArrayList legendEntries=new ArrayList();
	/**
	 * Renderer-owned bar paints for series without coloured points, shared by all series and all
	 * calls.
	 */
	Paint fillPaint = new Paint();
	Paint fallbackPaint = new Paint();
	/**
	 * Set per point in drawCurves to the series' own paints, not copies, so colour changes reach
	 * the series until they are restored.
	 */
	Paint primaryPaint=null;
	Paint highlightPaint = null;
	Paint markerPaint =null;
	
	/**
	 * Maps a screen pixel to a data x. The visible width is 1/sx data units; e.g. plotWidth 200
	 * and sx 0.5 give 2 units. A zero plot width divides by zero.
	 */
	public double pixelToX(double pixel, Viewport viewport, ChartConfig config){
		double result=0;
		double sx=viewport.getZoomX();
		int left = config.margins.getLeft();
		int right=config.margins.getRight();
		int plotWidth=config.size.getWidth()-left-right;
		// The anchor value comes back at screen pixel left + pixelX; for example, valueX 0.5,
		// pixelX 100, left 20, plotWidth 200 and sx 0.5 give 0.5 at pixel 120 and -0.5 at pixel
		// 20.
		result=viewport.getValueX()-(viewport.getPixelX()-pixel+left)/plotWidth/sx;
		return result;
	}
	/**
	 * Same mapping for y, but the pixel is first flipped against the chart height because screen y
	 * grows downward.
	 */
	public double pixelToY(double pixel, Viewport viewport, ChartConfig config){
		double result=0;
		double sy=viewport.getZoomY();
		int top = viewport.getLevel();
		int bottom = config.margins.getBottom();
		int plotHeight = config.size.getHeight()-top-bottom;
		// The anchor value comes back at pixel height - top - pixelY; for example, height 600, top
		// 50 and pixelY 200 give 350. Each further plotHeight × sy in pixel takes one unit off.
		result=viewport.getValueY()-(viewport.getPixelY()-(-pixel+config.size.getHeight())+top)/plotHeight/sy;
		return result;
	}
	/**
	 * Path coordinates are data value times plot size times scale, with y negated; no margin or
	 * viewport offset is added here. Points must be ordered by increasing x, since drawing stops
	 * after the first point past the right edge.
	 */
	public Canvas drawCurves(double barLineRatio, float curveScale, List boundaries, List SeriesList, Canvas canvas, Viewport viewport,  ChartConfig config){
		// Empties the field on every frame; nothing in drawCurves fills it.
		pathCache.clear();
		double scaleX=viewport.getZoomX();
		double scaleY=viewport.getZoomY();
		int top = viewport.getLevel();
		int left = config.margins.getLeft();
		int bottom = config.margins.getBottom();
		int right = config.margins.getRight();
		int plotHeight = config.size.getHeight()-top-bottom;
		// e.g. plotHeight 400 and barLineRatio 0.5 give 400*0.5/2*0.8 = 80 pixels.
		double barHeight=(plotHeight)*(1-barLineRatio)/2*0.8;
		int plotWidth = config.size.getWidth()-left-right;
		// The data x at the plot's left and right screen edges; points beyond them only move the
		// pen or end the series.
		double xMin = pixelToX(left, viewport, config);
		double xMax = pixelToX((left+plotWidth), viewport,config);
		// yMin and yMax come from pixels bottom and bottom + plotHeight, and they serve only as
		// the two bar baselines.
		double yMin = pixelToY((bottom), viewport, config);
		double yMax = pixelToY((bottom+plotHeight), viewport,config);				   
		double absMinX = ((Double)boundaries.get(0)).doubleValue();
		double absMaxX = ((Double)boundaries.get(1)).doubleValue();
		double absMinY = ((Double)boundaries.get(2)).doubleValue();
		double absMaxY = ((Double)boundaries.get(3)).doubleValue();
		// e.g. plotWidth 200 and scaleX 0.5 give 0.01 data units per pixel.
		double pixelTolerance=1/scaleX/plotWidth;  //one pixel tolerance -- used to set the resolution							
		// Series are drawn in list order, so later ones paint over earlier ones.
		for(int i=0;i<SeriesList.size();++i){
			List points = ((Series)SeriesList.get(i)).getPlotPoints();
			boolean hidden = ((Series)SeriesList.get(i)).isHidden();
			Paint currentPaint = ((Series)SeriesList.get(i)).getPaint();
			Path currentPath = new Path(); 
			if (!hidden){
				for(int j=0;j<points.size();++j){
					
					// Points left of the view only move the pen, so the segment entering the view
					// from the last hidden point is still drawn.
					if(((DataPoint)points.get(j)).getX()<xMin && j!=0){
						currentPath.moveTo((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY));
					}
					else{
						// The first point always starts the path, even left of the view, because
						// the left-of-view branch excludes j 0.
						if(j==0) currentPath.moveTo((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY));
						if(!((Series)SeriesList.get(i)).isDashed()){
							// At j 0 this adds a zero-length segment at the point just moved to.
							currentPath.lineTo((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY));
							// The segment crossing the right edge is kept; every later point is
							// dropped.
							if (((DataPoint)points.get(j)).getX()>xMax && j!=0) break;
						}
						else{ //dashed line between the previous point and this one
							if (j!=0){//do nothing for the first point
							double fromX = (((DataPoint)points.get(j-1)).getX());
							double fromY = (((DataPoint)points.get(j-1)).getY());
							double toX = (((DataPoint)points.get(j)).getX());
							double toY = (((DataPoint)points.get(j)).getY());
							// The pixel lengths give the segment's direction on screen, since x
							// and y scale by different factors.
							double fromPixelX=(((DataPoint)points.get(j-1)).getX()*plotWidth*scaleX);
							double fromPixelY=(((DataPoint)points.get(j-1)).getY()*plotHeight*scaleY);
							double toPixelX=(((DataPoint)points.get(j)).getX()*plotWidth*scaleX);
							double toPixelY=(((DataPoint)points.get(j)).getY()*plotHeight*scaleY);
							// cos(acos(v)) is v, so the step is one pixel times the segment's
							// horizontal fraction; times getDashLength(), each dash and gap is about
							// getDashLength() pixels long along the segment, whatever its slope.
							double incr=pixelTolerance*Math.cos(Math.acos((toPixelX-fromPixelX)/Math.sqrt(Math.pow(toPixelX-fromPixelX, 2)+Math.pow(toPixelY-fromPixelY, 2))));
							// For example, plotWidth 200, scaleX 0.5 and a horizontal segment give
							// incr 0.01; a dash length of 5 makes dx 0.05, which is 5 pixels.
							double dx = incr*((Series)SeriesList.get(i)).getDashLength();
							// Line through the two data points, used to place each dash end.
							double m = (toY-fromY)/(toX-fromX);
							double b = toY-m*toX;
							double dashEndX = fromX+dx;
							// Dash ends are placed on the line through the two data points, so
							// every dash lies on the segment.
							double dashEndY=m*dashEndX+b;
							currentPath.moveTo((float)(plotWidth*fromX*scaleX),(float)(-fromY*plotHeight*scaleY));
							// Steps left of xMin advance without drawing.
							while(dashEndX<toX && dashEndX<=xMax){
								if(dashEndX>xMin){
									currentPath.lineTo((float)(plotWidth*dashEndX*scaleX),(float)(-dashEndY*plotHeight*scaleY));
									// The gap after each dash is also dx, so the pattern repeats
									// every 2 × dx in x.
									fromX=dashEndX+dx;
									currentPath.moveTo((float)(plotWidth*fromX*scaleX),(float)(-(m*fromX+b)*plotHeight*scaleY));
									dashEndX=fromX+dx;
									dashEndY=m*dashEndX+b;
								}
								else{
									// Steps off screen keep the same rhythm, so at a fixed zoom
									// the dash positions depend only on the segment start and do
									// not shift as the view scrolls.
									fromX=dashEndX+dx;
									dashEndX=fromX+dx;
									dashEndY=m*dashEndX+b;									
								}
							}	
							// Ends the segment from the last pen position. When the first step
							// already reaches toX, as on a vertical segment, fromX is still the start
							// point and the whole segment is drawn solid.
							dashEndY=toY;
							if(fromX<=toX){
								currentPath.lineTo((float)(plotWidth*toX*scaleX),(float)(-dashEndY*plotHeight*scaleY));
							
							}
						}
							// The same right-edge stop as in the solid case, checked once the
							// whole dashed segment is drawn.
							if (((DataPoint)points.get(j)).getX()>xMax && j!=0) break;
					}
				}
				}
			}
			// Hidden series leave the path empty, but their markers are still drawn.
			canvas.drawPath(currentPath, currentPaint);
			// Markers and bars are drawn for every point, with no check against xMin or xMax.
			if(((Series)SeriesList.get(i)).hasMarkers()){
				for (int j=0; j<points.size();++j){
					// Scaled by 10 so 0.5, 1.0 ... 5.0 hit the colour steps; e.g. getDx() 2.5
					// gives 25. Any other value leaves the colour as it is.
					float dx=((((DataPoint)points.get(j)).getDx())*10);
					float dy=((((DataPoint)points.get(j)).getDy())*10);
					highlightPaint=((Series)SeriesList.get(i)).getCircleOutsidePaint();
					 primaryPaint = ((Series)SeriesList.get(i)).getCircleInsidePaint();
					 markerPaint = ((Series)SeriesList.get(i)).getGlowPaint();
					int oldColor = primaryPaint.getColor();
					int oldHighlightColor = highlightPaint.getColor();
					// Here the series paints themselves are recoloured, so the circles drawn below
					// use the step colours too.
					if (((Series)SeriesList.get(i)).hasColoredPoints()){
						// dx and dy pick a bar colour in steps of 5
						if (dx==0) primaryPaint.setColor(oldColor);
						if (dx==5) primaryPaint.setColor(0xFF9933CC);
						if (dx==10) primaryPaint.setColor(0xFF9933CC);
						if (dx==15) primaryPaint.setColor(0xFFAA66CC);
						if (dx==20) primaryPaint.setColor(0xFF33B5E5);
						if (dx==25) primaryPaint.setColor(0xFF0099CC);
						if (dx==30) primaryPaint.setColor(0xFFFFBB33);
						if (dx==35) primaryPaint.setColor(0xFFFF8800);
						if (dx==40) primaryPaint.setColor(0xFFFF4444);
						if (dx==45) primaryPaint.setColor(0xFFCC0000);
						if (dx==50) primaryPaint.setColor(0xFFCC0000);
						
						// dy colours the outer circle and the upper bar, and dx colours the inner
						// circle and the lower bar.
						if (dy==0) highlightPaint.setColor(oldHighlightColor);
						if (dy==5) highlightPaint.setColor(0xFF9933CC);
						if (dy==10) highlightPaint.setColor(0xFF9933CC);
						if (dy==15) highlightPaint.setColor(0xFFAA66CC);
						if (dy==20) highlightPaint.setColor(0xFF33B5E5);
						if (dy==25) highlightPaint.setColor(0xFF0099CC);
						if (dy==30) highlightPaint.setColor(0xFFFFBB33);
						if (dy==35) highlightPaint.setColor(0xFFFF8800);
						if (dy==40) highlightPaint.setColor(0xFFFF4444);
						if (dy==45) highlightPaint.setColor(0xFFCC0000);
						if (dy==50) highlightPaint.setColor(0xFFCC0000);
						
						if (((Series)SeriesList.get(i)).hasBars()){
							// Antialiasing is off only for the bar rectangles and is then set to
							// true, not to its earlier value.
							highlightPaint.setAntiAlias(false);
							// Bars are 4*curveScale wide, centred on the point. Height is dy/50 of
							// barHeight, so 50 gives the full barHeight and 25 gives half. The
							// upper bar grows upward from yMax and the lower one grows downward
							// from yMin.
							canvas.drawRect((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX-curveScale*2.0f), (float)(-yMax*plotHeight*scaleY), (float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX+curveScale*2.0f), (float)(-yMax*plotHeight*scaleY-dy*barHeight/50.), highlightPaint);
							highlightPaint.setAntiAlias(true);
							
							primaryPaint.setAntiAlias(false);
							// FILL is used only for the lower bar, so the later circle drawn with
							// primaryPaint uses STROKE.
							primaryPaint.setStyle(Paint.Style.FILL);
							
							canvas.drawRect((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX-curveScale*2.0f), (float)(-yMin*plotHeight*scaleY), (float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX+curveScale*2.0f), (float)(-yMin*plotHeight*scaleY+dx*barHeight/50.), primaryPaint);
							// Set back to STROKE whatever its style was before, so the next path
							// is not filled.
							primaryPaint.setStyle(Paint.Style.STROKE);
							primaryPaint.setAntiAlias(true);
						}
						
					} else {
						// Without coloured points the bars use the renderer's own paints, so the
						// series paints and the circles keep their colours.
						if (((Series)SeriesList.get(i)).hasBars()){
							// fillPaint and fallbackPaint are never reset, so a value that matches
							// no step keeps the previous point's colour.
							if (dx==0) fillPaint.setColor(oldColor);
							if (dx==5) fillPaint.setColor(0xFF9933CC);
							if (dx==10) fillPaint.setColor(0xFF9933CC);
							if (dx==15) fillPaint.setColor(0xFFAA66CC);
							if (dx==20) fillPaint.setColor(0xFF33B5E5);
							if (dx==25) fillPaint.setColor(0xFF0099CC);
							if (dx==30) fillPaint.setColor(0xFFFFBB33);
							if (dx==35) fillPaint.setColor(0xFFFF8800);
							if (dx==40) fillPaint.setColor(0xFFFF4444);
							if (dx==45) fillPaint.setColor(0xFFCC0000);
							if (dx==50) fillPaint.setColor(0xFFCC0000);
							
							if (dy==0) fallbackPaint.setColor(oldHighlightColor);
							if (dy==5) fallbackPaint.setColor(0xFF9933CC);
							if (dy==10) fallbackPaint.setColor(0xFF9933CC);
							if (dy==15) fallbackPaint.setColor(0xFFAA66CC);
							if (dy==20) fallbackPaint.setColor(0xFF33B5E5);
							if (dy==25) fallbackPaint.setColor(0xFF0099CC);
							if (dy==30) fallbackPaint.setColor(0xFFFFBB33);
							if (dy==35) fallbackPaint.setColor(0xFFFF8800);
							if (dy==40) fallbackPaint.setColor(0xFFFF4444);
							if (dy==45) fallbackPaint.setColor(0xFFCC0000);
							if (dy==50) fallbackPaint.setColor(0xFFCC0000);

							canvas.drawRect((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX-curveScale*2.0f), (float)(-yMax*plotHeight*scaleY), (float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX+curveScale*2.0f), (float)(-yMax*plotHeight*scaleY-dy*barHeight/50.), fallbackPaint);
							canvas.drawRect((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX-curveScale*2.0f), (float)(-yMin*plotHeight*scaleY), (float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX+curveScale*2.0f), (float)(-yMin*plotHeight*scaleY+dx*barHeight/50.), fillPaint);
					
						}
					}
					// Both circles use twice the line's stroke width; bar style adds an inner one
					// at 1.5 times.
					canvas.drawCircle((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY), ((Series)SeriesList.get(i)).getPaint().getStrokeWidth()*2.0f, highlightPaint);
					// Same centre and radius as the outer circle and drawn after it, so it lies on
					// top.
					canvas.drawCircle((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY), ((Series)SeriesList.get(i)).getPaint().getStrokeWidth()*2.0f, primaryPaint);
					
					if (((Series)SeriesList.get(i)).hasColoredPoints()){
						canvas.drawCircle((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY), ((Series)SeriesList.get(i)).getPaint().getStrokeWidth()*1.5f, markerPaint);
					}
					// The series paints are shared, so the next point and the next frame must
					// start from the saved colours.
					primaryPaint.setColor(oldColor);
					highlightPaint.setColor(oldHighlightColor);
					
				}
			}
		} //for i<series.size()
		// Returns the canvas it was given; all drawing happens on it in place.
		return canvas;
	}
	
	/**
	 * Builds one unclipped polyline per series, hidden ones included, and appends (path, paint
	 * copy) pairs to the given list without clearing it. Nothing is drawn.
	 */
	public Canvas buildPaths(ArrayList pathCache, List boundaries, List SeriesList,
			Canvas canvas, Viewport viewport, ChartConfig config) {
		// Uses the same scaling as drawCurves, so these paths match its solid lines point for
		// point.
		double scaleX=viewport.getZoomX();
		double scaleY=viewport.getZoomY();
		int top = viewport.getLevel();
		int left = config.margins.getLeft();
		int bottom = config.margins.getBottom();
		int right = config.margins.getRight();
		int plotHeight = config.size.getHeight()-top-bottom;
		int plotWidth = config.size.getWidth()-left-right;
		
		double absMinX = ((Double)boundaries.get(0)).doubleValue();
		double absMaxX = ((Double)boundaries.get(1)).doubleValue();
		double absMinY = ((Double)boundaries.get(2)).doubleValue();
		double absMaxY = ((Double)boundaries.get(3)).doubleValue();
		for(int i=0;i<SeriesList.size();++i){
			List points = ((Series)SeriesList.get(i)).getPlotPoints();
			Paint currentPaint = ((Series)SeriesList.get(i)).getPaint();
			Path currentPath = new Path(); 
				for(int j=0;j<points.size();++j){
					// Every point is joined with lineTo, whatever the view range, dash setting or
					// hidden flag.
					if(j==0) currentPath.moveTo((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY));
					else {
						currentPath.lineTo((float)(((DataPoint)points.get(j)).getX()*plotWidth*scaleX),(float)(-((DataPoint)points.get(j)).getY()*plotHeight*scaleY));
					}
				}
				// Copied so later changes to the series paint do not alter the cached pair.
				Paint paintCopy= new Paint(currentPaint);
				// The parameter hides the pathCache field, so the caller's list grows here and the
				// field stays untouched.
				pathCache.add(new Pair(currentPath, paintCopy));
		} //for i<series.size()
		return canvas;
	}
}

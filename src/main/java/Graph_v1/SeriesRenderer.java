/*
 * Turns series into drawn paths and into averaged series. sliceSeries clips each averaging series
 * to the visible part of plotRange and samples it at evenly spaced X values. At each sample it
 * asks averageOver for the mean of the series' linear segments over a window set by the averaging
 * order, and collects the results as new plain series. drawSeries strokes each series' points as
 * one path scaled by plot size and zoom. lastIndex is shared state: averageOver resumes its scan
 * there and sliceSeries resets it to 0 per series, so one series' samples must come in increasing
 * X.
 */
package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("rawtypes")
public class SeriesRenderer {

	ArrayList paths = new ArrayList();
	/**
	 * Index of the last segment found to end before a window's end. averageOver starts its scan
	 * here, so later calls skip earlier segments.
	 */
	int lastIndex = 0;
	
	public SeriesRenderer(){

	}
	
	/**
	 * Returns valueX - (pixelX - pixel + left margin) / width / zoomX. Example: valueX 0.5, pixelX
	 * 100, pixel 100, left margin 10, width 200 and zoom 1 give 0.5 - 10/200 = 0.45.
	 */
	public double pixelToValue(double pixel, Viewport view, ChartConfig config){
	    
	    double scale = view.getZoomX();
	    int x0 = config.margins.getLeft();
	    int x1 = config.margins.getRight();
	    int width = config.size.getWidth()-x0-x1;
	    double left = view.getValueX();
	    double leftSide = view.getPixelX()-pixel ;
	    double point = left - (leftSide + x0) / width / scale;
	    return point;
	}
	
	public DataPoint averageOver(double time, List slice, int averageWindow){

		if (slice.size()==0){
			return null;
		}
	    // time is read as epoch milliseconds, and end is time shifted by averageWindow days
	    // through Calendar. The window averaged below runs from end to time, and its width
	    // time-end is positive when averageWindow is negative; for -7, end lies seven days before
	    // time.
	    Calendar start=(Calendar) Calendar.getInstance().clone();
	    start.setTimeInMillis((long) time);
	    start.add(Calendar.DAY_OF_YEAR, averageWindow);
	    long end=start.getTimeInMillis();
	    boolean found=false;
	    int i;
	    
	    // Finds the first segment that overlaps the open interval (end, time). Segments ending
	    // before end move lastIndex forward.
	    for (i=lastIndex;i<slice.size();i++){
	        if (((LinearSegment)slice.get(i)).getEnd()>end && ((LinearSegment)slice.get(i)).getStart()<time){
	        	found=true;
	            break;
	        } else if(((LinearSegment)slice.get(i)).getEnd()<end){
	            lastIndex=i;
	        }
	    }

	    if (found==true){

	        double area=0;
	        double wid=0;

	        // When the found segment is the last one, only its own clipped overlap is added. Each
	        // case clips the segment to the window. Example: a flat segment y=2 from 0 to 10, with
	        // end 2 and time 8, adds areaBetween(2,8)=12 and width 6, a mean of 2.
	        if (i+1==slice.size()){
	            if (((LinearSegment)slice.get(i)).getStart()<end && ((LinearSegment)slice.get(i)).getEnd()>time){
	                area += ((LinearSegment)slice.get(i)).areaBetween(end,time);
	                wid += time-end;
	            } else if(((LinearSegment)slice.get(i)).getStart()>=end && ((LinearSegment)slice.get(i)).getEnd()>time){
	                area += ((LinearSegment)slice.get(i)).areaToEnd(time);
	                wid += time-((LinearSegment)slice.get(i)).getStart();
	            } else if(((LinearSegment)slice.get(i)).getStart()<end && ((LinearSegment)slice.get(i)).getEnd()<=time){
	                area +=((LinearSegment)slice.get(i)).areaFromStart(end);
	                wid += ((LinearSegment)slice.get(i)).getEnd()-end;
	            } else if(((LinearSegment)slice.get(i)).getStart()>=end && ((LinearSegment)slice.get(i)).getEnd()<=time){
	                area +=((LinearSegment)slice.get(i)).getArea();
	                wid += ((LinearSegment)slice.get(i)).getEnd()-((LinearSegment)slice.get(i)).getStart();
	            }
	        } else {

	            if (((LinearSegment)slice.get(i)).getStart()<end && ((LinearSegment)slice.get(i)).getEnd()>time){

	                area +=((LinearSegment)slice.get(i)).areaBetween(end, time);
	                wid += time-end;

	            } else if(((LinearSegment)slice.get(i)).getStart()>=end && ((LinearSegment)slice.get(i)).getEnd()>time){

	                area +=((LinearSegment)slice.get(i)).areaToEnd(time);
	                wid += time-((LinearSegment)slice.get(i)).getStart();

	            } else if(((LinearSegment)slice.get(i)).getStart()<end && ((LinearSegment)slice.get(i)).getEnd()<=time){

	                area +=((LinearSegment)slice.get(i)).areaFromStart(end);
	                wid += ((LinearSegment)slice.get(i)).getEnd()-end;

	            } else if(((LinearSegment)slice.get(i)).getStart()>end && ((LinearSegment)slice.get(i)).getEnd()<time){

	                area +=((LinearSegment)slice.get(i)).getArea();
	                wid += ((LinearSegment)slice.get(i)).getEnd()-((LinearSegment)slice.get(i)).getStart();

	            } else if(((LinearSegment)slice.get(i)).getStart()>=end && ((LinearSegment)slice.get(i)).getEnd()<=time){

	                area +=((LinearSegment)slice.get(i)).getArea();
	                wid += ((LinearSegment)slice.get(i)).getEnd()-((LinearSegment)slice.get(i)).getStart();

	            }

	            // The else branch is reached only when i+1 < slice.size(), so this index exists.
	            i+=1;

	            if (((LinearSegment)slice.get(i)).getStart()<=time){
	                // Whole segments ending before time add their full area and width, and the
	                // size check stops the walk at the end of the list.
	                while (((LinearSegment)slice.get(i)).getEnd()<time){
	                    area += ((LinearSegment)slice.get(i)).getArea();
	                    wid += ((LinearSegment)slice.get(i)).getEnd() - ((LinearSegment)slice.get(i)).getStart();
                        i+=1;
                        if (i==slice.size()){
                            break;
                        }
	                }

	                // The segment that reaches past time, if there is one, adds only its clipped
	                // part.
	                if (i<slice.size()){

	                    if (((LinearSegment)slice.get(i)).getStart()<end && ((LinearSegment)slice.get(i)).getEnd()>time){

	                        area += ((LinearSegment)slice.get(i)).areaBetween(end, time);
	                        wid += time - end;

	                    } else if(((LinearSegment)slice.get(i)).getStart()>=end && ((LinearSegment)slice.get(i)).getEnd()>time){

	                        area += ((LinearSegment)slice.get(i)).areaToEnd(time);
	                        wid += time - ((LinearSegment)slice.get(i)).getStart();

	                    } else if(((LinearSegment)slice.get(i)).getStart()<end && ((LinearSegment)slice.get(i)).getEnd()<=time){

	                        area += ((LinearSegment)slice.get(i)).areaFromStart(end);
	                        wid += ((LinearSegment)slice.get(i)).getEnd()-end;

	                    } else if(((LinearSegment)slice.get(i)).getStart()>=end && ((LinearSegment)slice.get(i)).getEnd()<=time){

	                        area += ((LinearSegment)slice.get(i)).getArea();
	                        wid += ((LinearSegment)slice.get(i)).getEnd()-((LinearSegment)slice.get(i)).getStart();

	                    }

	                }
	            }
	        }
	        // The mean is covered area divided by covered width, placed at X = time.
	        return new DataPoint(time, area/wid);
	    } else{
	    	return null;
	    }

	}
    /**
     * Draws each series as one path. Y is negated because canvas Y grows downward, and every
     * series uses the averaging paint.
     */
    public Canvas drawSeries(ArrayList path, Canvas canvas, List plotRange, List series, Viewport view, ChartConfig config){
		
		paths.clear();
		double zoomX = view.getZoomX();		
		double zoomY = view.getZoomY();	
		int graphTopOffset = view.getLevel();
		int x0 = config.margins.getLeft();
		int y1 = config.margins.getBottom();
		int x1 = config.margins.getRight();
	    int height = config.size.getHeight()-graphTopOffset-y1;
	    int width = config.size.getWidth()-x0-x1;
	    // left and right are the X values at the plot's edges, used below to skip points or end
	    // the path.
	    double left = pixelToValue(x0, view, config);
	    double right = pixelToValue(x0+width, view, config);
	    double minX = (Double) plotRange.get(0);	    
	    double maxX = (Double) plotRange.get(1);
	    double minY = (Double) plotRange.get(2);
	    double maxY = (Double) plotRange.get(3);
	    Paint paint;
	    for(int i=0;i<series.size();i++){
	    	paint = config.averaging.getAveragePaint();
	    	Path linePoints = new Path();
	    	List slice=((Series)series.get(i)).getPlotPoints();
	    	for( int j=0;j<slice.size();j++) {
	    		// Points left of the visible edge only move the pen, so off-screen parts are not
	    		// stroked, yet the path starts from the last of them. The first point is always a
	    		// moveTo.
	    		if ((((DataPoint)slice.get(j)).getX())<left && j != 0){
	    			// X scales by width*zoomX: data X 0.5 with width 200 and zoomX 2 lands at 200.
	    			linePoints.moveTo((float)(((DataPoint)slice.get(j)).getX()*width*zoomX), (float) (-((DataPoint)slice.get(j)).getY()*height*zoomY));
	    			continue;
	    		}
	    		if (j==0){
	    			linePoints.moveTo((float)(((DataPoint)slice.get(j)).getX()*width*zoomX), (float) (-((DataPoint)slice.get(j)).getY()*height*zoomY));
	    		}
                // Hidden lines add no segments, and because the break sits inside this block the
                // loop then visits every point.
                if(!((Series)series.get(i)).isLineHidden()){
                    linePoints.lineTo((float)(((DataPoint)slice.get(j)).getX()*width*zoomX), (float) (-((DataPoint)slice.get(j)).getY()*height*zoomY));
                    // Stopping after the first point past right still draws the segment that
                    // crosses the visible edge.
                    if (((DataPoint)slice.get(j)).getX()>right && j != 0){
                    	break;
                    }
                }
	    		
	    	}
	    	canvas.drawPath(linePoints, paint);
	
	    }
		return canvas;	
    }

    public List sliceSeries(float curveScale, float textScale, double sliceWidth, List series, List plotRange, double startX, double endX, Viewport view, ChartConfig config){
	    
		List savedSeries = new ArrayList();
	    double zoomX = view.getZoomX();
	    int graphLeft = config.margins.getLeft();
	    int graphRight = config.margins.getRight() ;
	    int width = config.size.getWidth()-graphLeft-graphRight;
	    double minX = (Double) plotRange.get(0);	    
	    double maxX = (Double) plotRange.get(1);
	    double plotWidth = maxX-minX;

	    for ( int j=0; j<series.size(); j++){
	    	if ( ((Series)series.get(j)).isAveraging() && ((Series)series.get(j)).getSegments().size()!= 0 ) {

	    	// startX and endX are fractions of the plotRange X width. A bound outside the series'
	    	// relative range keeps the series' own min or max X, and a series wholly outside is
	    	// skipped. Example: plotRange X 100 to 200 with startX 0.25 gives left 125.
	    	double left=((Series)series.get(j)).getMinX(), right=((Series)series.get(j)).getMaxX();
	        // the visible range is clipped to the series' own range
	        if (!(startX<((Series)series.get(j)).getRelativeMinX())){
	        	if (startX>((Series)series.get(j)).getRelativeMaxX() ){
	        		continue;
	        	}
	        	left = startX*plotWidth + minX;
	        }
	        if (!(endX>((Series)series.get(j)).getRelativeMaxX() )){
	        	if(endX<((Series)series.get(j)).getRelativeMinX()){
	        		continue;
	        	}
	            right = endX*plotWidth + minX;
	        }

	        // sliceWidth is the number of intervals: left 125, right 175 and sliceWidth 50 give
	        // steps of 1 and about 51 samples.
	        double intervalWidth = (right-left)/sliceWidth;
	        List segments = ((Series)series.get(j)).getSegments();
	        Series averaged = new Series(curveScale,textScale);
	        double currX = left;
	        // Reset because lastIndex indexes this series' segment list.
	        lastIndex = 0;
	        while (currX<=right) {
	                DataPoint point = averageOver(currX, segments, config.averaging.getOrder());
	                if (point!=null){
	                	averaged.addPoint(point);
	                }
	                currX+= intervalWidth;
	        }

	            // An extra sample at right covers the end when floating-point steps stop short of
	            // it, and it can repeat the last sample.
	            DataPoint point=averageOver(right, segments, config.averaging.getOrder()) ;
	            if (point!=null) {
	            	averaged.addPoint(point);
	            }

	        // The result is plain points drawn with the averaging paint, and empty results are
	        // dropped.
	        averaged.setAveraging(false);
	        averaged.setPaint(config.averaging.getAveragePaint());

	        if (averaged.getPoints().size()!=0){
	        	savedSeries.add(averaged);
	        }
	        
	    	}
	    }

	    // setBounds takes maxX, maxY, minX, minY, which is not the plotRange list order.
	    for( int i=0; i<savedSeries.size(); i++){
	    	((Series)savedSeries.get(i)).setBounds( (Double)plotRange.get(1), (Double)plotRange.get(3), (Double)plotRange.get(0), (Double)plotRange.get(2));
	    }

        return savedSeries;
		
    }

}

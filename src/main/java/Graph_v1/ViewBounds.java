/*
 * Computes plot bounds from lists of series. fitToVisible sets the visible X and Y range from
 * visible series, with multiples counting for Y only, and enforces minimum spans. It then calls
 * fitToData, which sets the data range from all series whatever their visibility. fitToData also
 * derives the relative X extents from the visible range just set, so calling it alone uses
 * whatever visible range the fields already hold.
 */
package Graph_v1;

import java.util.ArrayList;
import java.util.List;

/**
 * min/max are the visible range and data* are the full data range. relativeMaxX and relativeMinX give the
 * data extent in units of the visible X width.
 */
public class ViewBounds {
	
	
	double maxX=0;
	double minX=0;
	double maxY=0;
	double minY=0;
	
	double dataMaxX=0;
	double dataMinX=0;
	double dataMaxY=0;
	double dataMinY=0;
	
	double relativeMaxX=1;
	double relativeMinX=0;
	
	/**
	 * Half the minimum visible Y span; the minimum X span comes from the method parameter instead.
	 */
	double minSpan=1;
	

  public ViewBounds(){
		
	}
  
  /**
   * The order is minX, maxX, minY, maxY, the same order in which SeriesRenderer reads plotRange.
   */
  public List toList(){
	  List bounds=new ArrayList();
	    bounds.add(minX);
	    bounds.add(maxX);
	    bounds.add(minY);
	    bounds.add(maxY);
	    return bounds;  
  }
		
	
  @SuppressWarnings({ "unchecked", "rawtypes" })
public void fitToData(List series, List currSeries, double minSpan){
	  
	    // The first series seeds the data bounds. With an empty series list the bounds keep their
	    // previous values and currSeries can only widen them.
	    for ( int i=0;i<series.size();i++) {
	        if (i==0) {
	        	
	       	 dataMaxX=((Series) series.get(i)).getMaxX();
	       	 dataMinX=((Series) series.get(i)).getMinX();
	       	 dataMaxY=((Series) series.get(i)).getMaxY();
	       	 dataMinY=((Series) series.get(i)).getMinY();
	        }
	         
	        if (dataMaxX<((Series)series.get(i)).getMaxX()) {
	        	dataMaxX=((Series)series.get(i)).getMaxX();
	        }
	        if (dataMinX>((Series)series.get(i)).getMinX()) {
	        	dataMinX=((Series)series.get(i)).getMinX();
	        }
	        if (dataMaxY<((Series)series.get(i)).getMaxY()) {
	        	dataMaxY=((Series)series.get(i)).getMaxY();
	        }
	        if (dataMinY>((Series)series.get(i)).getMinY()) {
	        	dataMinY=((Series)series.get(i)).getMinY();
	        }
	    }
	    
	    
	    for ( int i=0;i<currSeries.size();i++) {
	        if (dataMaxX<((Series)currSeries.get(i)).getMaxX()) {
	        	dataMaxX=((Series)currSeries.get(i)).getMaxX();
	        }
	        if (dataMinX>((Series)currSeries.get(i)).getMinX()) {
	        	dataMinX=((Series)currSeries.get(i)).getMinX();
	        }
	        if (dataMaxY<((Series)currSeries.get(i)).getMaxY()) {
	        	dataMaxY=((Series)currSeries.get(i)).getMaxY();
	        }
	        if (dataMinY>((Series)currSeries.get(i)).getMinY()) {
	        	dataMinY=((Series)currSeries.get(i)).getMinY();
	        }
	    }
	    
	    // Example: dataMinX 3, dataMaxX 3.5 and minSpan 2 give dataMaxX 5.
	    if (dataMaxX-dataMinX<minSpan) {
	    	dataMaxX=dataMinX+minSpan;
	    }
	    // This adjusts the visible minY and maxY using the field minSpan. Example: minY 4, maxY
	    // 4.5 and minSpan 1 give centre 4.25 and a range of 3.25 to 5.25.
	    if (maxY-minY<this.minSpan*2) {
	        double center=(maxY-minY)/2+minY;
	        minY=center-this.minSpan;
	        maxY=center+this.minSpan;
	    }
	    
	    // For visible 0 to 10 and data 0 to 20, relativeMaxX is 2 and relativeMinX is 0. This divides by
	    // maxX-minX.
	    relativeMaxX=(dataMaxX-minX)/(maxX-minX);
	    // This is negative when the data starts left of the view: visible 10 to 20 with dataMinX 5
	    // gives -0.5. From fitToVisible, maxX-minX is at least its minSpan, so the divisor is
	    // nonzero when minSpan is positive.
	    relativeMinX=(dataMinX-minX)/(maxX-minX);
	    

}
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
public void fitToVisible(List series, List currSeries, List multiples, double minSpan){
	    // first lets the first visible series, not the first in the list, seed the visible bounds.
	    // With no visible series the previous values stay.
	    boolean first=true;
	    for (int i=0;i<series.size(); i++) {
	        if (((Series) series.get(i)).isVisible()){
	            if (first) {
	                 first=false;
	                 maxX=((Series) series.get(i)).getMaxX();
	                 minX=((Series) series.get(i)).getMinX();
	                 maxY=((Series) series.get(i)).getMaxY() ;
	                 minY=((Series) series.get(i)).getMinY() ;
	            }
	             else {
		            if (maxX<((Series) series.get(i)).getMaxX()) {
		            	maxX=((Series) series.get(i)).getMaxX();
		            }
		            if (minX>((Series) series.get(i)).getMinX() ) {
		            	minX=((Series) series.get(i)).getMinX() ;
		            }
		            if (maxY<((Series) series.get(i)).getMaxY() ) {
		            	maxY=((Series) series.get(i)).getMaxY() ;
		            }
		            if (minY>((Series) series.get(i)).getMinY() ) {
		            	minY=((Series) series.get(i)).getMinY() ;
		            }
	        }
	        }
	    }
	    
	    for( int i=0;i<currSeries.size();i++) {
	        if (((Series)currSeries.get(i)).isVisible()) {
	            if (maxX<((Series)currSeries.get(i)).getMaxX() ) {
	            	maxX=((Series)currSeries.get(i)).getMaxX() ;
	            }
	            if (minX>((Series)currSeries.get(i)).getMinX() ) {
	            	minX=((Series)currSeries.get(i)).getMinX() ;
	            }
	            if (maxY<((Series)currSeries.get(i)).getMaxY() ) {
	            	maxY=((Series)currSeries.get(i)).getMaxY() ;
	            }
	            if (minY>((Series)currSeries.get(i)).getMinY() ) {
	            	minY=((Series)currSeries.get(i)).getMinY() ;
	            }
	        }
	    }
	    
	    // multiples widen only the Y range.
	    for(int i=0;i<multiples.size();i++) {
	        if (((Series)multiples.get(i)).isVisible()) {
	            if (maxY<((Series)multiples.get(i)).getMaxY() ) {
	            	maxY=((Series)multiples.get(i)).getMaxY() ;
	            }
	            if (minY>((Series)multiples.get(i)).getMinY() ) {
	            	minY=((Series)multiples.get(i)).getMinY() ;
	            }
	        }
	    }
	    
	    // Only maxX grows, so the range keeps its left edge.
	    if (maxX-minX<minSpan) {
	    	maxX=minX+minSpan;
	    }
	    if (maxY-minY<this.minSpan*2) {
	        double center=(maxY-minY)/2+minY;
	        minY=center-this.minSpan;
	        maxY=center+this.minSpan;
	    }
	    
	    // Runs last because the relative X extents divide by the visible X range set above.
	    fitToData(series, currSeries, minSpan);
	    
	    
}
  

}

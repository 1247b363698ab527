/*
 * Models the straight line through two points and integrates it over X, taking start and end from
 * the points' X values.
 */
package Graph_v1;

public class LinearSegment {
	
	private double slope;
	private double intercept;
	private double start;
	private double end;
	private double area;
	
	public LinearSegment(DataPoint a, DataPoint b){
		
		// The line is y = slope*x + intercept. For a=(0,1) and b=(2,3), slope and intercept are
		// both 1, and area is (9-1)/2 = 4, the same as the trapezoid.
		this.slope = slopeBetween(a, b);
		this.intercept = interceptOf(b, slope);
		this.start = a.getX();
		this.end = b.getX();
		this.area = quadraticArea(slope, intercept, start, end);
	}

	public double getStart() {
		return start;
	}

	/**
	 * Integrates from point to end. The slope==0 branch is needed because the general formula
	 * divides by 2*slope.
	 */
	public double areaFromStart(double point){
		
	    if (slope==0){
	        return intercept*(end-point);
	    } else{
	    	return 1/(2*slope)*(Math.pow(slope*end+intercept, 2)) - 1/(2*slope)*(Math.pow(slope*point+intercept, 2));
	    }
	}

	public  double areaBetween(double a, double b){
	    if (slope==0){
	        return intercept*(b-a);
	    } else{
	        return 1/(2*slope)*(Math.pow(slope*b+intercept, 2)) - 1/(2*slope)*(Math.pow(slope*a+intercept, 2));
	    }
	}

	public double quadraticArea(double slope, double intercept, double start, double end){
	    if (slope==0){
	        return (end-start)*intercept;
	    } else{
	        return 1/(2*slope)*(Math.pow(slope*end+intercept, 2)) - 1/(2*slope)*(Math.pow(slope*start+intercept, 2));
	    }
	}

	public  double interceptOf( DataPoint point, double slope){
	    return point.getY()-point.getX()*slope;
	}

	public double slopeBetween(DataPoint a, DataPoint b){
	    return (b.getY()-a.getY())/(b.getX()-a.getX());
	}

	public  double getEnd(){
	    return end;
	}

	/**
	 * Integrates from start to point, the mirror of areaFromStart.
	 */
	public  double areaToEnd(double point){
	    if (slope==0){
	        return intercept*(point-start);
	    } else{
	    	return 1/(2*slope)*(Math.pow(slope*point+intercept, 2)) - 1/(2*slope)*(Math.pow(slope*start+intercept, 2));
	    }
	}

  public double getArea() {
		return area;
	}


}

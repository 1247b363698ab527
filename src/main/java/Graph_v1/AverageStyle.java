/*
 * Builds its one Paint in the constructor and keeps it for the object's life. updateStroke, which
 * ChartConfig.setDensity calls, applies the same rounded 3 × curveScale width later. The setters
 * change visibility and order in place.
 */
package Graph_v1;

import android.graphics.Paint;

/**
 * Stroke style and visibility for the averaged lines, plus the averaging window in order.
 */
class AverageStyle implements Cloneable{
	
	private Paint averagePaint ;
	boolean visible = true;
	/**
	 * averageOver takes order as the window in days, so -7 averages over the seven days before
	 * each sample.
	 */
	int order = -7;

	public AverageStyle(float curveScale){
		
		this.averagePaint = new Paint();
		this.averagePaint.setColor(0xFF9933CC);
		this.averagePaint.setStyle(Paint.Style.STROKE);
		this.averagePaint.setAntiAlias(true);
		// For example, curveScale 1.5 gives round(4.5) = 5.
		this.averagePaint.setStrokeWidth(Math.round(3.0f*curveScale));
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Changes the width of the Paint that copies share, so every copy made by copy changes too.
	 */
	public void updateStroke(float curveScale) {
		this.averagePaint.setStrokeWidth(Math.round(3.0f*curveScale));
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the Paint itself, so a caller's changes reach every holder of it.
	 */
	public Paint getAveragePaint() {
		return averagePaint;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * clone() is shallow, so the copy shares averagePaint.
	 */
	public Object copy() {
		AverageStyle obj;
		obj=null;
		try {
			obj = (AverageStyle) this.clone();	
		} catch (CloneNotSupportedException e) {
			
		}
		return obj;	
	}

	
	

}

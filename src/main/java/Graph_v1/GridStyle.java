package Graph_v1;

import android.graphics.Paint;

/**
 * Stroke style and visibility for the averaged lines, plus the averaging window in order.
 */
class GridStyle implements Cloneable{
	
	private Paint gridPaint ;
	boolean visible = true;
	/**
	 * averageOver takes order as the window in days, so -7 averages over the seven days before
	 * each sample.
	 */
	int order = -7;

	public GridStyle(float widthScreen){
		
		this.gridPaint = new Paint();
		this.gridPaint.setColor(0xFF9933CC);
		this.gridPaint.setStyle(Paint.Style.STROKE);
		this.gridPaint.setAntiAlias(true);
		// For example, widthScreen 1.5 gives round(4.5) = 5.
		this.gridPaint.setStrokeWidth(Math.round(3.0f*widthScreen));
	}

	public int getOrder() {
		return order;
	}

	public void updateStroke(float widthScreen) {
		this.gridPaint.setStrokeWidth(Math.round(3.0f*widthScreen));
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Paint getGridPaint() {
		return gridPaint;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * clone() is shallow, so the copy shares gridPaint.
	 */
	public Object copy() {
		GridStyle obj;
		obj=null;
		try {
			obj = (GridStyle) this.clone();	
		} catch (CloneNotSupportedException e) {
			
		}
		return obj;	
	}

	
	

}

/*
 * Builds three anti-aliased paints for labels: a text paint, a fill paint and a black outline
 * paint, all sized from textScale. copy() returns a shallow clone that shares them.
 */
package Graph_v1;

import android.graphics.Color;
import android.graphics.Paint;

class LabelStyle implements Cloneable{
	private Paint textPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint strokePaint = new Paint();
	
	public LabelStyle(float textScale) {
		textPaint.setColor(0xFF4D6E89);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Math.round(20 * textScale));
        textPaint.setAntiAlias(true);
        
        fillPaint.setColor(0xFFF44A10);
        fillPaint.setStyle(Paint.Style.FILL);
        // The fill paint's text size is 3 times the scale, not 20: scale 2.0 gives 6.
        fillPaint.setTextSize(Math.round(3 * textScale));
        fillPaint.setAntiAlias(true);

        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextSize(Math.round(20 * textScale));
        strokePaint.setAntiAlias(true);
	}

	public Paint getDefaultTextPaint() {
		return textPaint;
	}

	public Paint getFillPaint() {
		return fillPaint;
	}

	/**
	 * The clone shares all three Paint objects with the original, so restyling one restyles both.
	 */
	public Object copy() {
		LabelStyle clone=null;
	    try {
	      clone = (LabelStyle)this.clone();		
	      }
	      catch (CloneNotSupportedException e) {}
		return clone;
	}
}

/*
 * Holds a label's text and unit with two Paints, both black, stroke style, text size 20 and
 * anti-aliased.
 */
package Graph_v1;

import android.graphics.Color;
import android.graphics.Paint;

class TextLabel implements Cloneable{
	
	private String text="";
	private String unit="";
	private Paint textPaint;
	private Paint linePaint;
	
	
	public TextLabel(String Text , String Unit){
		this.text=Text;
		this.unit=Unit;
		this.textPaint=new Paint();
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setStyle(Paint.Style.STROKE);
		this.textPaint.setTextSize(20);
		this.textPaint.setAntiAlias(true);	
		this.linePaint=new Paint();
		this.linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setTextSize(20);
		linePaint.setAntiAlias(true);	
		
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getUnit() {
		return unit;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public Paint getTextPaint() {
		return textPaint;
	}
	
	public Paint getLinePaint() {
		return linePaint;
	}
	

	/**
	 * Because the class implements Cloneable, Object.clone succeeds and the catch does not run.
	 * The clone is shallow and shares both Paint objects, so restyling one restyles the other.
	 */
	public Object copy() {
		TextLabel obj;
		obj=null;
		try {
			obj = (TextLabel) this.clone();	
		} catch (CloneNotSupportedException e) {
			
		}
		return obj;	
	}


}

/*
 * Holds a titled point with X, Y and Z coordinates, a caller-supplied fill paint, two translucent
 * border paints set up the same way, a selected paint, and hovered and highlighted flags that
 * start false.
 */
package Graph_v1;

import android.graphics.Paint;

/**
 * A titled point with its fill, border and selection paints.
 * 
 */
public class Marker{
	private String title = "-";
	private double coordX = 0;
	private double coordY = 0;
	private double coordZ = 0;
	private boolean highlighted = false;
	private boolean hovered = false;
	private Paint paint = new Paint();
	private Paint borderPaint = new Paint();
	private Paint selectedBorderPaint = new Paint();
	/**
	 * With the first constructor this stays a fresh default Paint; only the second constructor
	 * replaces it.
	 */
	private Paint selectedPaint = new Paint();
	
	public Marker(String title, double coordX, double coordY, double coordZ, Paint paint) {
		this.title = title;
		this.coordX = coordX;
		this.coordY = coordY;
		this.coordZ = coordZ;
		// The given Paint is kept by reference, so later changes the caller makes to it show in
		// this marker.
		this.paint = paint;
		
		// Alpha 0x7F is 127 of 255, so the border is about half transparent; the stroke width is 2
		// pixels.
		this.borderPaint.setColor(0x7FB3B2AF);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2);
        this.borderPaint.setAntiAlias(true);
        
        // The selected border starts out identical but is a separate object, so it can be restyled
        // without changing the normal border.
        this.selectedBorderPaint.setColor(0x7FB3B2AF);
        this.selectedBorderPaint.setStyle(Paint.Style.STROKE);
        this.selectedBorderPaint.setStrokeWidth(2);
        this.selectedBorderPaint.setAntiAlias(true);
	}
	
	public Marker(String title, double coordX, double coordY, double coordZ, Paint paint, Paint selectedPaint) {
		this.title = title;
		this.coordX = coordX;
		this.coordY = coordY;
		this.coordZ = coordZ;
		this.paint = paint;
		
		this.borderPaint.setColor(0x7FB3B2AF);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2);
        this.borderPaint.setAntiAlias(true);
        
        this.selectedBorderPaint.setColor(0x7FB3B2AF);
        this.selectedBorderPaint.setStyle(Paint.Style.STROKE);
        this.selectedBorderPaint.setStrokeWidth(2);
        this.selectedBorderPaint.setAntiAlias(true);
        this.selectedPaint = selectedPaint;
	}
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Hovered and highlighted are separate flags; setting one leaves the other unchanged.
	 */
	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public boolean isHovered() {
		return hovered;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	public double getCoordX() {
		return coordX;
	}
	
	public double getCoordY() {
		return coordY;
	}
	
	public double getCoordZ() {
		return coordZ;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	public Paint getBorderPaint() {
		return borderPaint;
	}
	
	public Paint getSelectedBorderPaint() {
		return selectedBorderPaint;
	}

	
	public Paint getSelectedPaint() {
		return selectedPaint;
	}
	
}

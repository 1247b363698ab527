/*
 * Bundles the text paints, number formats, step tables, time-scale formats and axis divisors that
 * a chart reads, all set up in the constructor from one text scale. The three Paints share a bold
 * typeface and get size Math.round(20 * textScale), which setTextScale recomputes later. The step
 * lists and the time-scale table are filled in ascending order. Getters hand out the live objects,
 * and copy() makes a shallow clone, so a copy and its source share every Paint, DecimalFormat and
 * List.
 */
package Graph_v1;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ChartStyle implements Cloneable{
	private Paint titlePaint = new Paint();
	private Paint labelPaint = new Paint();
	private Paint tickPaint = new Paint();
	/**
	 * Pattern "#.#" prints at most one decimal and drops a zero fraction: 3.14 gives "3.1", and
	 * 2.0 gives "2".
	 */
	private DecimalFormat valueFormat = new DecimalFormat("#.#");
	private DecimalFormat secondaryFormat = new DecimalFormat("#.#");
	private List majorSteps = new ArrayList();
	private List minorSteps = new ArrayList();
	private List timeScales = new ArrayList();
	/**
	 * Divisors and firstValue default to 1, and fixedFirstValue is off.
	 */
	private double divisorX = 1;
	private double divisorY = 1;
	private double firstValue = 1;
	private boolean fixedFirstValue = false;
	
	public ChartStyle(float textScale) {
		// Colors are ARGB ints with alpha 0xFF, so they are fully opaque.
		titlePaint.setColor(0xFF0099CC);
        titlePaint.setStyle(Paint.Style.FILL);
        // Size rounds to whole units: textScale 1.5 gives 30, and 0.33 gives 6.6, which rounds to
        // 7.
        titlePaint.setTextSize(Math.round(20 * textScale));
        titlePaint.setAntiAlias(true);
        
        labelPaint.setColor(0xFF669900);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(Math.round(20 * textScale));
        labelPaint.setAntiAlias(true);
        
        tickPaint.setColor(0xFF669900);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setTextSize(Math.round(20 * textScale));
        tickPaint.setAntiAlias(true);
        
        // One bold Typeface object is shared by all three paints.
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        titlePaint.setTypeface(tf);
        tickPaint.setTypeface(tf);
        labelPaint.setTypeface(tf);
        
        // 22 candidate major step sizes, ascending from 0.1 to 1e9, stored as Double.
        majorSteps.add(0.1);
        majorSteps.add(0.5);
        majorSteps.add(1.0);
        majorSteps.add(2.0);
        majorSteps.add(5.0);
        majorSteps.add(10.0);
        majorSteps.add(20.0);
        majorSteps.add(25.0);
        majorSteps.add(50.0);
        majorSteps.add(75.0);
        majorSteps.add(100.0);
        majorSteps.add(250.0);
        majorSteps.add(500.0);
        majorSteps.add(1000.0);
        majorSteps.add(5000.0);
        majorSteps.add(10000.0);
        majorSteps.add(50000.0);
        majorSteps.add(100000.0);
        majorSteps.add(1000000.0);
        majorSteps.add(10000000.0);
        majorSteps.add(100000000.0);
        majorSteps.add(1000000000.0);
        
        // 20 candidate minor step sizes, ascending from 0.2 to 100000.
        minorSteps.add(0.2);
        minorSteps.add(0.5);
        minorSteps.add(1.0);
        minorSteps.add(2.0);
        minorSteps.add(2.5);
        minorSteps.add(5.0);
        minorSteps.add(10.0);
        minorSteps.add(20.0);
        minorSteps.add(25.0);
        minorSteps.add(50.0);
        minorSteps.add(75.0);
        minorSteps.add(100.0);
        minorSteps.add(150.0);
        minorSteps.add(250.0);
        minorSteps.add(500.0);
        minorSteps.add(1000.0);
        minorSteps.add(5000.0);
        minorSteps.add(10000.0);
        minorSteps.add(50000.0);
        minorSteps.add(100000.0);
        
        // Each entry pairs a finer tick format with a coarser one, and the entries run from hourly
        // to yearly. The fourth argument is the period in milliseconds and the fifth is its
        // multiplier; for example, the next entry has 2*60*60*1000 = 7,200,000 ms with 2.
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.HOUR_OF_DAY, 1, "HH'h'", 1*60*60*1000, 1),
        								new TickFormat(Calendar.DATE, 1, "EEEE dd MMMM yyyy", 24*60*60*1000, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.HOUR_OF_DAY, 1, "HH'h'", 2*60*60*1000, 2),
				new TickFormat(Calendar.DATE, 1, "EEEE dd MMMM yyyy", 24*60*60*1000, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.HOUR_OF_DAY, 1, "HH'h'", 4*60*60*1000, 4),
				new TickFormat(Calendar.DATE, 1, "EEEE dd MMMM yyyy", 24*60*60*1000, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.HOUR_OF_DAY, 1, "HH'h'", 12*60*60*1000, 12),
				new TickFormat(Calendar.DATE, 1, "EE dd MMM yyyy", 24*60*60*1000, 1)));
        // The L suffix matters: 30*24*60*60*1000 is 2,592,000,000, past the int limit of
        // 2,147,483,647, so int arithmetic would wrap. Day periods such as 24*60*60*1000*4 =
        // 345,600,000 still fit in an int.
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.DATE, 1, "EE dd", 24*60*60*1000, 1),
				new TickFormat(Calendar.MONTH, 1, "MMMM yyyy", 30*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.DATE, 1, "dd", 24*60*60*1000, 1),
				new TickFormat(Calendar.MONTH, 1, "MMMM yyyy", 30*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.DATE, 1, "dd", 24*60*60*1000*2, 2),
				new TickFormat(Calendar.MONTH, 1, "MMMM yyyy", 30*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.DATE, 1, "dd", 24*60*60*1000*4, 4),
				new TickFormat(Calendar.MONTH, 1, "MMMM yyyy", 30*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.MONTH, 1, "MMMM", 31*24*60*60*1000L, 1),
				new TickFormat(Calendar.YEAR, 1, "yyyy", 365*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.MONTH, 1, "MMM", 31*24*60*60*1000L, 1),
				new TickFormat(Calendar.YEAR, 1, "yyyy", 365*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.MONTH, 1, "MMMMM", 31*24*60*60*1000L, 1),
				new TickFormat(Calendar.YEAR, 1, "yyyy", 365*24*60*60*1000L, 1)));
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.MONTH, 1, "MM", 31*24*60*60*1000L, 1),
				new TickFormat(Calendar.YEAR, 1, "yyyy", 365*24*60*60*1000L, 1)));
        // The last entry uses the yearly format for both parts of the pair.
        timeScales.add(new TickFormatPair(new TickFormat(Calendar.YEAR, 1, "yyyy", 365*24*60*60*1000L, 1),
				new TickFormat(Calendar.YEAR, 1, "yyyy", 365*24*60*60*1000L, 1)));
	}
	
	
	
	public double getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(double firstValue) {
		this.firstValue = firstValue;
	}

	public void setTextScale(float textScale) {
		titlePaint.setTextSize(Math.round(20 * textScale));
        labelPaint.setTextSize(Math.round(20 * textScale));
        tickPaint.setTextSize(Math.round(20 * textScale));
	}
	
	/**
	 * Keeps the caller's list itself, so later edits to that list show up here.
	 */
	public void setMajorSteps(List majorSteps) {
		this.majorSteps = majorSteps;
	}

	public void setFixedFirstValue(boolean fixed) {
		this.fixedFirstValue = fixed;
	}
	
	/**
	 * Divisors are stored as given, with no range check.
	 */
	public void setDivisorX(double divisor) {
		this.divisorX = divisor;
	}

	public boolean isFixedFirstValue() {
		return fixedFirstValue;
	}

	/**
	 * Returns the live Paint, so changes made by the caller alter this style and any shallow copy
	 * of it.
	 */
	public Paint getTitlePaint() {
		return titlePaint;
	}

	public void setDivisorY(double divisor) {
		this.divisorY = divisor;
	}
	
	public Paint getTickPaint() {
		return tickPaint;
	}
	
	public Paint getLabelPaint() {
		return labelPaint;
	}

	public double getDivisorX() {
		return divisorX;
	}

	public double getDivisorY() {
		return divisorY;
	}

	public DecimalFormat getValueFormat() {
		return valueFormat;
	}

	public DecimalFormat getSecondaryFormat() {
		return secondaryFormat;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List getMinorSteps() {
		return minorSteps;
	}

	public List getTimeScales() {
		return timeScales;
	}
	
	/**
	 * Object.clone copies each field: the doubles and the flag become independent, but the Paints,
	 * formats and lists are shared. The class implements Cloneable, so the catch never runs and
	 * the result is not null.
	 */
	public Object copy() {
		ChartStyle clone=null;
	    try {
	      clone = (ChartStyle)this.clone();		
	      }
	      catch (CloneNotSupportedException e) {}
		return clone;
	}

	
}

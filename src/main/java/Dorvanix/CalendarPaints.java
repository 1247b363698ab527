/*
 * Sets up three bold, anti-aliased paints for text, headers and grid, two one-decimal number
 * formats, list holders and axis step settings, and seeds the rule list with a one-week time-step
 * rule. Every text size is 20 times the screen density, rounded, both in the constructor and in
 * setTextSize. copy returns a shallow clone, so the copy shares the original's Paint, format and
 * list objects.
 */
package Dorvanix;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Groups the calendar paints, the number formats and the lists of X steps, items and time-step
 * rules.
 */
class CalendarPaints implements Cloneable {
	private Paint textPaint = new Paint();
	private Paint headerPaint = new Paint();
	private Paint gridPaint = new Paint();
	/**
	 * The pattern "#.#" keeps at most one decimal and drops a trailing zero: 12.0 prints as "12"
	 * and 12.34 as "12.3".
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#.#");
	private DecimalFormat ratioFormat = new DecimalFormat("#.#");

	private List stepListX = new ArrayList();
	private List items = new ArrayList();

	private List rules = new ArrayList();

	private double stepDividerX = 1.0;
	private double stepDividerY = 1.0;
	private double firstX = 1.0;
	private boolean firstXEnabled = false;

	public CalendarPaints(float density) {

		textPaint.setColor(0xFF0099CC);
		textPaint.setStyle(Paint.Style.FILL);
		float txtSize = 20 * density;		// default text size is 20
		// Math.round turns the float into an int size: density 1.5 gives 30, and density 1.33
		// gives 26.6, rounded to 27.
		textPaint.setTextSize(Math.round(txtSize));
		textPaint.setAntiAlias(true);	// set anti alias so it smooths


		headerPaint.setColor(0xFF669900);
		headerPaint.setStyle(Paint.Style.FILL);
		txtSize = 20 * density;		// default text size is 20
		headerPaint.setTextSize(Math.round(txtSize));
		headerPaint.setAntiAlias(true);	// set anti alias so it smooths


		gridPaint.setColor(0xFF669900);
		gridPaint.setStyle(Paint.Style.FILL);
		txtSize = 20 * density;		// default text size is 20
		gridPaint.setTextSize(Math.round(txtSize));
		gridPaint.setAntiAlias(true);	// set anti alias so it smooths


		// One bold typeface object is created and shared by all three paints.
		Typeface medium = Typeface.create("Helvetica", Typeface.BOLD);
		textPaint.setTypeface(medium);
		gridPaint.setTypeface(medium);
		headerPaint.setTypeface(medium);

		// one week in milliseconds
		this.rules.add(new TimeStepRule(new TimeStep(Calendar.WEEK_OF_YEAR, 1, "w", 7 * 24 * 60 * 60 * 1000, 1), null));

	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public void setFirstX(double firstX) {
		this.firstX = firstX;
	}

	public void setTextSize(float density) {
		this.textPaint.setTextSize(Math.round(20 * density));

		this.headerPaint.setTextSize(Math.round(20 * density));

		this.gridPaint.setTextSize(Math.round(20 * density));


	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
	 * here.
	 */
	public void setStepListX(List stepListX) {
		this.stepListX = stepListX;
	}

	public void setFirstXEnabled(boolean firstXEnabled) {
		this.firstXEnabled = firstXEnabled;
	}

	public Paint getHeaderPaint() {
		return headerPaint;
	}

	public void setStepDividerX(double stepDividerX) {
		this.stepDividerX = stepDividerX;
	}

	public DecimalFormat getPercentFormat() {
		return percentFormat;
	}

	public void setStepDividerY(double stepDividerY) {
		this.stepDividerY = stepDividerY;
	}

	/**
	 * Returns the live list, so callers add items in place.
	 */
	public List getItems() {
		return items;
	}

	public List getRules() {
		return rules;
	}

	/**
	 * If clone throws, the catch leaves paint null and null is returned.
	 */
	public Object copy() {
		CalendarPaints paint = null;
		try {
			paint = (CalendarPaints) this.clone();
		} catch (CloneNotSupportedException e) {

		}
		return paint;
	}

}

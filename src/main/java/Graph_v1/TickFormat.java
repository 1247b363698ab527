/*
 * Describes one tick step: a Calendar field and amount, a date pattern, a step in milliseconds and
 * a step count. The defaults are one day shown as "dd".
 */
package Graph_v1;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TickFormat {
	
	private int calendarField = Calendar.DATE;
	private int amount = 1;
	SimpleDateFormat format = new SimpleDateFormat("dd");
	/**
	 * 1000*60*60*24 is 86,400,000, one day, and the int product fits without overflow.
	 */
	private long stepMillis = 1000*60*60*24;
	private int stepCount = 1;
	
	public TickFormat(int calendarField, int amount, String format, long stepMillis, int stepCount){
		
		this.calendarField = calendarField;
		this.amount = amount;
		this.format = new SimpleDateFormat(format);
		this.stepMillis = stepMillis;
		this.stepCount = stepCount;
		
		
	}

	public long getStepMillis() {
		return stepMillis;
	}

	public int getAmount() {
		return amount;
	}

	public int getStepCount() {
		return stepCount;
	}

	public int getCalendarField() {
		return calendarField;
	}

	public SimpleDateFormat getFormat() {
		return format;
	}

	
}

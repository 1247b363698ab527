/*
 * A value holder: the constructor stores the Calendar field, amount, pattern, range and divisor as
 * given, without checks, and only getters follow.
 */
package Dorvanix;

import java.text.SimpleDateFormat;

/**
 * One time unit of the grid: the Calendar field and amount to step by, the label pattern, the
 * unit's length in milliseconds and the divisor for the first label.
 */
public class TimeStep {

    private int field;
    private int amount;
    private String pattern;
    private long range;
    private int divisor;

    public TimeStep(int calendarField, int amount, String pattern, long rangeMs, int divisor) {
        this.field = calendarField;
        this.amount = amount;
        this.pattern = pattern;
        this.range = rangeMs;
        this.divisor = divisor;
    }

    public int getField() {
        return field;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * A new format each call, since SimpleDateFormat is not safe to share between threads.
     */
    public SimpleDateFormat getFormat() {
        // A pattern that SimpleDateFormat rejects throws IllegalArgumentException here on every
        // call, not in the constructor, which stores the string unchecked.
        return new SimpleDateFormat(pattern);
    }

    public long getRange() {
        return range;
    }

    public int getDivisor() {
        return divisor;
    }
}

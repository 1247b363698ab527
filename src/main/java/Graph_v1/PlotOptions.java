/*
 * Carries one fixed set of cursor values. The constructor takes thirteen arguments but keeps only
 * seven. The class has getters and no setters, so changing the cursor means building a new
 * instance, and clone gives a field-by-field copy.
 */
package Graph_v1;

/**
 * The touch cursor drawn on the next frame: the chart values under the first and second finger,
 * whether a finger is down, the touch mode and whether markers are enabled (after a long press).
 */
public class PlotOptions implements Cloneable {
    private double cursorX;
    private double cursorY;
    private double secondCursorX;
    private boolean secondCursor;
    private boolean cursorActive;
    private int mode;
    private boolean enabled;

    /**
     * The arguments in positions 2, 4, 6, 8 and 11 and secondY are not kept; callers pass 0 or
     * false there.
     */
    public PlotOptions(double cursorX, double unused2, double cursorY, double unused4,
                       double secondX, double unused6, double secondY, double unused8,
                       boolean secondCursor, boolean cursorActive, boolean unused11, int mode,
                       boolean enabled) {
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        // secondX is the only coordinate kept for the second cursor, and getSecondCursorX is its
        // only reader here.
        this.secondCursorX = secondX;
        this.secondCursor = secondCursor;
        this.cursorActive = cursorActive;
        this.mode = mode;
        this.enabled = enabled;
    }

    public double getCursorX() {
        return cursorX;
    }

    public double getCursorY() {
        return cursorY;
    }

    public double getSecondCursorX() {
        return secondCursorX;
    }

    public boolean hasSecondCursor() {
        return secondCursor;
    }

    public boolean isCursorActive() {
        return cursorActive;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies the primitive fields, so the copy shares no state. The method is
        // protected, so only this package and subclasses can call it.
        return super.clone();
    }
}

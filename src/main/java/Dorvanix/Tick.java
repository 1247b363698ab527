package Dorvanix;

import android.graphics.Paint;
import android.graphics.Paint.Style;

/**
 * One axis tick: a label spanning from position to endPosition as fractions of the vertical range.
 * The line paints belong to the tick. The label and tick paints are shared with the caller.
 */
public class Tick {
    /**
     * The tick label.
     */
    private String label = "-";

    /**
     * The origin position on the axis.
     */
    private double origin = 0.0;

    /**
     * The endPosition position on the axis.
     */
    private double endPosition = 0.0;

    /**
     * The current position on the axis.
     */
    private double position = 0.0;

    /**
     * True if the tick is the selected one.
     */
    private boolean isSelected = false;

    /**
     * True if the tick is emphasized.
     */
    private boolean isEmphasized = false;

    /**
     * The label paint.
     */
    private Paint labelPaint = new Paint();

    /**
     * The line stroke paint.
     */
    private Paint lineStrokePaint = new Paint();

    /**
     * The tick stroke paint.
     */
    private Paint tickStrokePaint = new Paint();

    /**
     * The tick paint.
     */
    private Paint tickPaint = new Paint();

    /**
     * Create a new tick.
     *
     * @param label             the tick label
     * @param origin            the origin position
     * @param endPosition       the end position
     * @param position          the tick position
     * @param labelTickXPaint   the label paint
     * @param devidedTickYPaint the tick paint
     */
    public Tick(String label, double origin, double endPosition, double position,
                Paint labelTickXPaint, Paint devidedTickYPaint) {
        super();

        this.label = label;
        this.origin = origin;
        this.endPosition = endPosition;
        this.position = position;
        // These are references, so changing the caller's paint affects every tick built from the
        // same style.
        this.labelPaint = labelTickXPaint;
        // Half-transparent grey at a fixed 2 px width. Unlike the style paints, it is not scaled
        // by zoom.
        this.lineStrokePaint.setColor(0x7FB3B2AF);
        this.lineStrokePaint.setStyle(Style.STROKE);
        this.lineStrokePaint.setStrokeWidth(2f);
        this.lineStrokePaint.setAntiAlias(true);

        this.tickStrokePaint.setColor(0x7FB3B2AF);
        this.tickStrokePaint.setStyle(Style.STROKE);
        this.tickStrokePaint.setStrokeWidth(2f);
        this.tickStrokePaint.setAntiAlias(true);

        this.tickPaint = devidedTickYPaint;
    }


    /**
     * gets the position.
     *
     * @return a position double value
     */
    public double getPosition() {
        return position;
    }


    /**
     * Get the line stroke paint.
     */
    public Paint getLineStrokePaint() {
        return lineStrokePaint;
    }

    /**
     * Get the tick stroke paint.
     */
    public Paint getTickStrokePaint() {
        return tickStrokePaint;
    }
}

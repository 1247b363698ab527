/*
 * Builds the paints for guide lines, label backgrounds and label text, and derives the label sizes
 * from the text size. setZoom recomputes all of these. The constructor calls it only after the
 * typeface is set, so the measurements use the bold face.
 */
package Graph_v1;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Paints and sizes of the value labels shown during a long press. offset is one text line: the
 * label box sits that far above the plot, and a press grows the level to twice it. copy() is
 * shallow, so a copy shares the Paint objects.
 */
class ValueLabelStyle implements Cloneable {
    /**
     * ARGB colours returned as they are; nothing in this class applies them to a paint.
     */
    private int positiveColor = 0xff669900;
    private int negativeColor = 0xffcc0000;
    private Paint guidePaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint();
    private LabelStyle theme;
    private int offset = 20;
    private float minWidth = 50;
    private float minRangeWidth = 80;

    public ValueLabelStyle(float curveScale, float textScale, LabelStyle theme) {
        this.theme = theme;
        guidePaint.setColor(0xffffbb33);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAntiAlias(true);

        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint.setColor(0xff0099cc);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        setZoom(curveScale, textScale);
    }

    /**
     * The widths are measured on sample texts, so they must follow setTextSize.
     */
    public void setZoom(float curveScale, float textScale) {
        // Both sizes are rounded to whole pixels: curveScale 1.3 gives a stroke of 3, and
        // textScale 1.3 gives a text size of 26.
        guidePaint.setStrokeWidth(Math.round(2 * curveScale));
        textPaint.setTextSize(Math.round(20 * textScale));
        // offset follows the rounded text size, so textScale 1.5 gives text size 30 and offset 30.
        offset = (int) Math.ceil(textPaint.getTextSize());
        // The sample strings set the smallest box widths for a single value and for a value with
        // its change. They are measured in the current text size and typeface.
        minWidth = textPaint.measureText(" 000.00 ");
        minRangeWidth = textPaint.measureText(" -00.00 (00.00%) ");
    }

    public int getOffset() {
        return offset;
    }

    public Paint getGuidePaint() {
        return guidePaint;
    }

    public int getPositiveColor() {
        return positiveColor;
    }

    public int getNegativeColor() {
        return negativeColor;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinRangeWidth() {
        return minRangeWidth;
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public LabelStyle getTheme() {
        return theme;
    }

    public Object copy() {
        ValueLabelStyle clone = null;
        try {
            // Object.clone copies references, so the copy shares all three paints and the theme. A
            // setZoom on either object changes the text paint of both, though each keeps its own
            // offset and widths.
            clone = (ValueLabelStyle) this.clone();
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }
}

/*
 * Holds the paints and text metrics used to draw curve lines and value text. Stroke widths scale
 * with the curve zoom and text size with the text zoom. lineHeight, valueWidth and labelWidth are
 * measured from textPaint, so they depend on the current text size. setZoom reapplies the scaled
 * sizes and then measures again.
 */
package Dorvanix;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

class PaintStyle implements Cloneable {
    int negativeColor = 0xffcc0000;

    int positiveColor = 0xff669900;
    private Paint linePaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * These defaults are always overwritten by the constructor's measurements.
     */
    int lineHeight = 25;

    int valueWidth = 50;
    int labelWidth = 80;

    /**
     * Create a new styler.
     *
     * @param zoomCourbe
     *            the zoom applied to the line wideness
     * @param zoomText
     *            the zoom applied to the text size
     */
    public PaintStyle(float zoomCourbe, float zoomText) {
        linePaint.setColor(0xffffbb33);
        linePaint.setStyle(Style.STROKE);
        // Base width 2 is scaled and rounded, so a zoom of 1.25 gives round(2.5) = 3.
        linePaint.setStrokeWidth(Math.round(2 * zoomCourbe));
        linePaint.setAntiAlias(true);

        borderPaint.setColor(0xffffbb33);
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(Math.round(2 * zoomCourbe));
        borderPaint.setAntiAlias(true);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Style.FILL);
        borderPaint.setStrokeWidth(Math.round(2 * zoomCourbe));
        fillPaint.setAntiAlias(true);

        textPaint.setColor(0xff0099cc);
        textPaint.setStyle(Style.FILL);
        // Base size 20 is scaled and rounded, so a zoomText of 1.5 gives 30.
        textPaint.setTextSize(Math.round(20 * zoomText));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));

        // Rounded up to whole pixels; the text size is already an integer here, so a size of 30
        // gives 30.
        lineHeight = (int) Math.ceil(textPaint.getTextSize() * 1.0f);
        // Widths come from sample strings shaped like the numbers to show, with the spaces serving
        // as padding.
        valueWidth = (int) textPaint.measureText(" 000.00 ");
        labelWidth = (int) textPaint
                .measureText(" -00.00 (00.00%) ");

    }


    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Only sizes change here; colors, styles and the typeface are kept. The metrics are recomputed
     * after setTextSize because measureText reads the new size.
     */
    public void setZoom(float zoomCourbe, float zoomText) {
        linePaint.setStrokeWidth(Math.round(2 * zoomCourbe));
        borderPaint.setStrokeWidth(Math.round(2 * zoomCourbe));

        borderPaint.setStrokeWidth(Math.round(2 * zoomCourbe));
        textPaint.setTextSize(Math.round(20 * zoomText));

        lineHeight = (int) Math.ceil(textPaint.getTextSize() * 1.0f);
        valueWidth = (int) textPaint.measureText(" 000.00 ");
        labelWidth = (int) textPaint
                .measureText(" -00.00 (00.00%) ");
    }

    /**
     * Create a copy of the styler.
     *
     * @return the styler copy
     */
    public Object copy() {
        // The clone is shallow, so the copy shares the four Paint objects with the original while
        // its int metrics are its own.
        PaintStyle copy = null;

        try {
            copy = (PaintStyle) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }

        return copy;
    }

}

/*
 * Sets up one Paint in the constructor and afterwards only rewrites its stroke width, through
 * setZoom. The active flag and the day count are stored by setters, with no getters here.
 * movingAverageDays keeps the int default of 0 until its setter runs.
 */
package Dorvanix;

import android.graphics.Paint;

/**
 * Stroke style of the moving-average lines, whether they are shown and the averaging window in
 * days. copy() is shallow, so a copy shares the paint.
 */
class MovingAverageStyle implements Cloneable {

    private Paint averagePaint = new Paint();
    private boolean movingAverageActive = false;
    private int movingAverageDays;

    public MovingAverageStyle(float zoomCurve) {
        // Colour, STROKE style and antialiasing are fixed here; later calls change only the width.
        averagePaint.setColor(0xFF9933CC);
        averagePaint.setStyle(Paint.Style.STROKE);
        averagePaint.setAntiAlias(true);
        setZoom(zoomCurve);
    }

    /**
     * The stroke width follows the zoom, e.g. 1.5 gives round(4.5) = 5.
     */
    public void setZoom(float zoomCurve) {
        averagePaint.setStrokeWidth(Math.round(3.0f * zoomCurve));
    }

    public void setMovingAverageActive(boolean movingAverageActive) {
        this.movingAverageActive = movingAverageActive;
    }

    public void setMovingAverageDays(int movingAverageDays) {
        this.movingAverageDays = movingAverageDays;
    }

    public Object copy() {
        MovingAverageStyle copy = null;
        try {
            copy = (MovingAverageStyle) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }
        return copy;
    }
}

/*
 * Every method is synchronized on this object, so each call reads or writes the curve and move
 * state in one step. A caller that needs several values together should use getCurves, whose curve
 * is cloned under the lock. Separate getters, such as getScaleX and then getOriginX, can straddle
 * a write from another thread. The scroll and scale setters change one value, while configure and
 * setAnchor change several at once.
 */
package Dorvanix;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread-safe holder of the curve viewport and the move state. The touch thread, the render thread
 * and the animation runnables all go through it.
 */
public class GraphModel {
    private Curve curve = null;
    private MoveState moveState = null;

    /**
     * Starts fitted as AxisCalculator does at scale 1: value -0.03 at the left edge and zoom 0.94,
     * so the first frame does not see a left bound of exactly 0.
     */
    public GraphModel(int paddingTop, GraphDefinition definition) {
        this.curve = new Curve(paddingTop, 0.0d, 0.0d, -0.03d, 0.5d, 0.94d, 1.0d, definition);
        // All values start at 0, with nothing active, touch mode 1 and read mode off, so readers
        // see a non-null state before the first touch.
        this.moveState = new MoveState(0, 0, 0, 0, 0, 0, 0, 0, false, false, false, 1, false);
    }

    /**
     * Index 0 is a copy of the curve and index 1 the move state, which is never changed in place.
     */
    public synchronized List getCurves() {
        Curve copy = null;
        try {
            copy = (Curve) this.curve.clone();
        } catch (CloneNotSupportedException e) {
        }
        List curves = new ArrayList();
        curves.add(copy);
        curves.add(this.moveState);
        return curves;
    }

    public synchronized double getScaleX() {
        return this.curve.getScaleX();
    }

    public synchronized double getScaleY() {
        return this.curve.getScaleY();
    }

    /**
     * The value at the anchor pixel.
     */
    public synchronized double getOriginX() {
        return this.curve.getOriginX();
    }

    public synchronized double getOriginY() {
        return this.curve.getOriginY();
    }

    /**
     * The anchor pixel, from the left of the plot.
     */
    public synchronized double getOffsetX() {
        return this.curve.getOffsetX();
    }

    /**
     * The anchor pixel, from the bottom of the plot.
     */
    public synchronized double getOffsetY() {
        return this.curve.getOffsetY();
    }

    public synchronized int getPaddingTop() {
        // The padding top and the scale level share the curve's index field, so setScaleLevel also
        // changes what getPaddingTop returns.
        return this.curve.getIndex();
    }

    public synchronized void setScaleLevel(int level) {
        this.curve.setIndex(level);
    }

    public synchronized void initOffsetY(double pixelY, double valueY) {
        this.curve.setOffsetY(pixelY);
        // Sets only the Y anchor pair; the X anchor and both zooms stay as they are.
        this.curve.setOriginY(valueY);
    }

    /**
     * Pins the given values to the given pixels, so the mapping itself does not change.
     */
    public synchronized void setAnchor(double valueX, double valueY, double pixelX, double pixelY) {
        this.curve.setOriginX(valueX);
        this.curve.setOriginY(valueY);
        this.curve.setOffsetX(pixelX);
        this.curve.setOffsetY(pixelY);
    }

    /**
     * All six change under one lock, so getCurves never sees a half-applied update.
     */
    public synchronized void configure(double valueX, double pixelX, double valueY, double pixelY, double scaleX, double scaleY) {
        this.curve.setOriginX(valueX);
        this.curve.setOffsetX(pixelX);
        this.curve.setOriginY(valueY);
        this.curve.setOffsetY(pixelY);
        this.curve.setScaleX(scaleX);
        this.curve.setScaleY(scaleY);
    }

    public synchronized void setMoveState(MoveState moveState) {
        // The state is replaced whole and never modified, so a state already handed out by
        // getCurves keeps its values.
        this.moveState = moveState;
    }

    public synchronized void setScaleX(double scaleX) {
        this.curve.setScaleX(scaleX);
    }

    public synchronized void setScaleY(double scaleY) {
        this.curve.setScaleY(scaleY);
    }

    public synchronized void scrollX(double dx) {
        // Moves the anchor pixel while its value stays, so the content shifts by dx pixels; for
        // example, dx 12 moves it 12 pixels right.
        this.curve.setOffsetX(this.curve.getOffsetX() + dx);
    }

    public synchronized void scrollY(double dy) {
        // Works like scrollX but counts from the bottom, so a positive dy moves the content up.
        this.curve.setOffsetY(this.curve.getOffsetY() + dy);
    }
}

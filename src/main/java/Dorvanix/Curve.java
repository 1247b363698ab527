package Dorvanix;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Viewport of one curve: offsets, origins, scales and the definition it is drawn with. Each
 * geometric setter marks the curve dirty.
 */
public class Curve implements Cloneable {
    private GraphDefinition definition = null;

    private double offsetX = 0.0;

    private double offsetY = 0.0;

    private double originX = 0.0;

    private double originY = 0.0;

    private double scaleX = 1.0;
    private double scaleY = 1.0;

    private Paint paint = new Paint();

    /**
     * Starts true, so a new curve is always treated as changed.
     */
    boolean dirty = true;

    /**
     * Code that computes plot heights also reads this value as the top margin.
     */
    private int index = 0;

    /**
     * Create a new curve.
     *
     * @param index        the position in the index list
     * @param offsetX      the curve x offset
     * @param offsetY      the curve y offset
     * @param originX      the x value at the x offset
     * @param originY      the y value at the y offset
     * @param scaleX       the horizontal scale
     * @param scaleY       the vertical scale
     * @param gd           the graph definition
     */
    public Curve(int index, double offsetX, double offsetY, double originX,
                 double originY, double scaleX, double scaleY, GraphDefinition gd) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.originX = originX;
        this.originY = originY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.index = index;
        this.definition = gd;

        paint.setColor(Color.WHITE);
    }

    /**
     * Get the position in the index list for this curve.
     *
     * @return the index list position
     */
    public int getIndex() {
        return index;
    }

    /**
     * Set the x offset used when drawing the curve.
     *
     * @param offsetX the offset value to set
     */
    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        dirty = true;
    }

    /**
     * Set the position in the index list for this curve.
     */
    public void setIndex(int index) {
        this.index = index;
        dirty = true;
    }

    /**
     * Update to a new definition.
     */
    public void setDefinition(GraphDefinition newDefinition) {
        // Unlike the other setters, this does not set dirty.
        this.definition = newDefinition;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Set the y offset used when drawing the curve.
     *
     * @param offsetY the offset value to set
     */
    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        dirty = true;
    }

    /**
     * Get the x offset used when drawing the curve.
     *
     * @return the x offset value
     */
    public double getOffsetX() {
        return offsetX;
    }

    /**
     * Set the x value at the x offset.
     *
     * @param originX the value
     */
    public void setOriginX(double originX) {
        this.originX = originX;
        dirty = true;
    }

    /**
     * Clone the curve.
     *
     * @return a copy of the curve
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The definition is deep-copied so the clone gets its own. The Paint stays shared, because
        // super.clone is shallow.
        GraphDefinition cloneDef = (GraphDefinition) definition.deepCopy();
        Object copy = super.clone();
        ((Curve) copy).setDefinition(cloneDef);
        return copy;
    }

    /**
     * Get the y offset used when drawing the curve.
     *
     * @return the y offset value
     */
    public double getOffsetY() {
        return offsetY;
    }

    /**
     * Set the y value at the y offset
     *
     * @param originY the value
     */
    public void setOriginY(double originY) {
        this.originY = originY;
        dirty = true;
    }

    /**
     * Get the x value at the x offset.
     *
     * @return the value
     */
    public double getOriginX() {
        return originX;
    }

    /**
     * Set the horizontal scale.
     *
     * @param scaleX the horizontal scale factor
     */
    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
        dirty = true;
    }

    /**
     * Get the y value at the y offset.
     *
     * @return the value
     */
    public double getOriginY() {
        return originY;
    }

    /**
     * Set the vertical scale.
     *
     * @param scaleY the vertical scale factor
     */
    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
        dirty = true;
    }

    /**
     * Get the current horizontal scale.
     *
     * @return the horizontal scale factor
     */
    public double getScaleX() {
        return scaleX;
    }

    /**
     * Get the current vertical scale.
     *
     * @return the vertical scale factor
     */
    public double getScaleY() {
        return scaleY;
    }

    /**
     * Return the current curve definition.
     *
     * @return the current curve definition
     */
    public GraphDefinition getDefinition() {
        return this.definition;
    }

    /**
     * Compute the exact visible curve width.
     *
     * @return the width
     */
    public double computeWidth() {
        double width;

        int left = definition.margins.getLeft();
        int right = definition.margins.getRight();

        // Plot width minus margins, times scaleX and originX. For example, width 500, left 40, right
        // 20, scaleX 2 and originX 0.5 give 440.
        width = (definition.size.getWidth() - left - right)
                * (scaleX) * originX;

        return width;
    }

    /**
     * Compute the exact visible curve height.
     *
     * @return the height
     */
    public double computeHeight() {
        double height;

        // The curve index is used as the top margin.
        int top = this.getIndex();
        int bottom = definition.margins.getBottom();

        // For example, height 400, index 30, bottom 50, scaleY 1 and originY 1 give 320.
        height = (definition.size.getHeight() - top - bottom) * scaleY
                * originY;

        return height;
    }
}

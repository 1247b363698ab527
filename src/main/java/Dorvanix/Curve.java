package Dorvanix;

import android.graphics.Paint;

/**
 * Viewport of one curve: offsets, scroll steps, scales and the definition it is drawn with. Each
 * geometric setter marks the curve dirty.
 */
public class Curve implements Cloneable {
    private GraphDefinition definition = null;

    private double offsetX = 0.0;

    private double offsetY = 0.0;

    private double stepX = 0.0;

    private double stepY = 0.0;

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
     * @param stepX        the horizontal scroll step size
     * @param stepY        the vertical scroll step size
     * @param scaleX       the horizontal scale
     * @param scaleY       the vertical scale
     * @param gd           the graph definition
     */
    public Curve(int index, double offsetX, double offsetY, double stepX,
                 double stepY, double scaleX, double scaleY, GraphDefinition gd) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.stepX = stepX;
        this.stepY = stepY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.index = index;
        this.definition = gd;

        paint.setColor(0xffffffff);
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
     * Set the horizontal scroll step size.
     *
     * @param stepX the step size in pixels
     */
    public void setStepX(double stepX) {
        this.stepX = stepX;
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
     * Set the vertical scroll step size
     *
     * @param stepY the step size in pixels
     */
    public void setStepY(double stepY) {
        this.stepY = stepY;
        dirty = true;
    }

    /**
     * Get the current horizontal scroll step size.
     *
     * @return the step size in pixels
     */
    public double getStepX() {
        return stepX;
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
     * Get the current vertical scroll step size.
     *
     * @return the step size in pixels
     */
    public double getStepY() {
        return stepY;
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

        // Plot width minus margins, times scaleX and stepX. For example, width 500, left 40, right
        // 20, scaleX 2 and stepX 0.5 give 440.
        width = (definition.size.getWidth() - left - right)
                * (scaleX) * stepX;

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

        // For example, height 400, index 30, bottom 50, scaleY 1 and stepY 1 give 320.
        height = (definition.size.getHeight() - top - bottom) * scaleY
                * stepY;

        return height;
    }
}

/*
 * Holds the mapping state for one view of the chart and derives pixel offsets from it together
 * with the config's size and margins. getOffsetX and getOffsetY both need a non-null config and
 * throw NullPointerException without one. clone gives a copy whose config can change on its own.
 */
package Graph_v1;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * One view of the chart: which normalized value sits at which plot pixel, the zoom on each axis,
 * the gap above the plot (level) and the config it is drawn with. A normalized x value v is
 * drawn at screen x (v - valueX) * plotWidth * zoomX + pixelX + left margin.
 */
public class Viewport implements Cloneable {
    private ChartConfig config = null;
    /**
     * getOffsetY takes level off the plot height, along with the bottom margin.
     */
    private int level = 0;
    private double pixelX = 0.0;
    private double pixelY = 0.0;
    private double valueX = 0.0;
    private double valueY = 0.0;
    private double zoomX = 1.0;
    private double zoomY = 1.0;
    /**
     * Created white for each new instance and never recoloured in this class.
     */
    private Paint plotAreaPaint = new Paint();

    public Viewport(int level, double pixelX, double pixelY, double valueX, double valueY,
                    double zoomX, double zoomY, ChartConfig config) {
        this.level = level;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        this.valueX = valueX;
        this.valueY = valueY;
        this.zoomX = zoomX;
        this.zoomY = zoomY;
        this.config = config;
        plotAreaPaint.setColor(Color.WHITE);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getPixelX() {
        return pixelX;
    }

    public void setPixelX(double pixelX) {
        this.pixelX = pixelX;
    }

    public double getPixelY() {
        return pixelY;
    }

    public void setPixelY(double pixelY) {
        this.pixelY = pixelY;
    }

    public double getValueX() {
        return valueX;
    }

    public void setValueX(double valueX) {
        this.valueX = valueX;
    }

    public double getValueY() {
        return valueY;
    }

    public void setValueY(double valueY) {
        this.valueY = valueY;
    }

    public double getZoomX() {
        return zoomX;
    }

    public void setZoomX(double zoomX) {
        this.zoomX = zoomX;
    }

    public double getZoomY() {
        return zoomY;
    }

    public void setZoomY(double zoomY) {
        this.zoomY = zoomY;
    }

    public ChartConfig getChartConfig() {
        return config;
    }

    public Paint getPlotAreaPaint() {
        return plotAreaPaint;
    }

    /**
     * Pixel distance of valueX from value 0 along the plot width.
     */
    public double getOffsetX() {
        // The plot width is the full width minus the left and right margins: width 500 with
        // margins 40 and 10 gives 450, so zoomX 2 and valueX 0.25 give 225 pixels.
        return (config.size.getWidth() - config.margins.getLeft() - config.margins.getRight()) * zoomX * valueX;
    }

    /**
     * Pixel distance of valueY from value 0 along the plot height, which excludes level and the
     * bottom margin.
     */
    public double getOffsetY() {
        // Height 400, level 20 and bottom margin 30 give 350, so zoomY 1 and valueY 0.5 give 175
        // pixels. No top margin is subtracted, because Margins has none.
        return (config.size.getHeight() - level - config.margins.getBottom()) * zoomY * valueY;
    }

    /**
     * The config is deep-copied, so a snapshot keeps its own sizes and margins. The Paint stays
     * shared.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Viewport copy = (Viewport) super.clone();
        // config.copy returns Object, hence the cast. A null config here throws
        // NullPointerException and the clone fails.
        copy.config = (ChartConfig) config.copy();
        return copy;
    }
}

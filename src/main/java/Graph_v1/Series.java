/*
 * Collects a curve's points and turns them into drawable data, while the constructor sets up the
 * paints a drawer reads through the getters. addPoint appends raw points and widens the x and y
 * extents as it goes. prepare sorts the points by x and links neighbours into segments. setBounds
 * maps every point to a 0..1 fraction of the chart bounds. The order of prepare and setBounds
 * matters, because the normalized list copies whatever order the raw list has at the time.
 */
package Graph_v1;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One curve: its raw points, the same points normalized to the chart bounds, the segments
 * between neighbouring points, and how it is drawn.
 */
public class Series implements Cloneable {
    /**
     * Raw DataPoint objects, in insertion order until prepare sorts them by x. The list is
     * raw-typed, so elements are cast back to DataPoint on read.
     */
    private List points = new ArrayList();
    /**
     * Rebuilt as a new list on each setBounds call, so a reference obtained earlier keeps the old
     * values.
     */
    private List plotPoints = new ArrayList();
    /**
     * Replaced by prepare; holds one LinearSegment for each pair of x-adjacent points.
     */
    private List segments = new ArrayList();
    /**
     * Extents of the raw points, kept up to date by addPoint; they stay 0 until the first point
     * arrives.
     */
    private double minX = 0;
    private double maxX = 0;
    private double minY = 0;
    private double maxY = 0;
    /**
     * minX and maxX as fractions of the bound range, set by setBounds: bounds 0..200 with minX 50
     * give 0.25.
     */
    private double relativeMinX = 0;
    private double relativeMaxX = 0;

    private Paint paint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint circleInsidePaint = new Paint();
    private Paint circleOutsidePaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint circleBorderPaint = new Paint();
    private String label = "";
    /**
     * These defaults are overwritten in the constructor by scaled values.
     */
    private float padding = 5;
    private float dashLength = 10;

    private boolean visible = true;
    private boolean bars = false;
    private boolean coloredPoints = false;
    private boolean markers = true;
    private boolean averaging = true;
    private boolean dashed = false;
    private boolean labelLeft = false;
    private boolean hidden = false;
    private boolean lineHidden = false;
    private boolean showPoints = false;
    private boolean showValues = false;
    private boolean emphasized = false;

    /**
     * curveScale sizes the line and the point circles, textScale the label.
     */
    public Series(float curveScale, float textScale) {
        paint.setStyle(Paint.Style.STROKE);
        // Every size is a base value times a scale: with curveScale 1.5 the line is 3 px wide and
        // dashes are 15 px.
        paint.setStrokeWidth(2 * curveScale);
        paint.setAntiAlias(true);

        labelPaint.setTextSize(20 * textScale);
        labelPaint.setAntiAlias(true);
        // With textScale 2 the label is 40 px high and the padding is 10 px.
        padding = 5 * textScale;
        dashLength = 10 * curveScale;

        circleInsidePaint.setStyle(Paint.Style.STROKE);
        circleInsidePaint.setStrokeWidth(2 * curveScale);
        circleInsidePaint.setAntiAlias(true);
        circleOutsidePaint.setStyle(Paint.Style.FILL);
        circleOutsidePaint.setColor(Color.WHITE);
        circleOutsidePaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(Color.WHITE);
        glowPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.FILL);
        circleBorderPaint.setColor(0x7FB3B2AF);
        circleBorderPaint.setAntiAlias(true);
    }

    /**
     * scales holds the curve scale then the text scale.
     */
    public Series(float[] scales) {
        // Needs an array of at least two entries; a shorter one throws
        // ArrayIndexOutOfBoundsException.
        this(scales[0], scales[1]);
    }

    /**
     * Appends a raw point and widens the extents to it.
     */
    public void addPoint(DataPoint point) {
        // The first point seeds all four extents, so the initial zeros never count. Without this,
        // points at y 70 and 72 would give minY 0.
        if (points.isEmpty()) {
            minX = maxX = point.getX();
            minY = maxY = point.getY();
        }
        minX = Math.min(minX, point.getX());
        maxX = Math.max(maxX, point.getX());
        minY = Math.min(minY, point.getY());
        maxY = Math.max(maxY, point.getY());
        points.add(point);
    }

    /**
     * The raw points, with their labels and ratings.
     */
    public List getPoints() {
        return points;
    }

    /**
     * The raw points scaled to 0..1 of the bounds last given to setBounds, index-aligned with
     * getPoints().
     */
    public List getPlotPoints() {
        return plotPoints;
    }

    public List getSegments() {
        return segments;
    }

    /**
     * Stores the chart bounds and rebuilds the normalized points from them.
     */
    public void setBounds(double boundMaxX, double boundMaxY, double boundMinX, double boundMinY) {
        // A fresh list each time, so repeated calls do not pile up points. Labels and the dx and
        // dy values carry over unchanged.
        plotPoints = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = (DataPoint) points.get(i);
            // Each coordinate becomes its fraction of the bound range: x 50 within bounds 0..200
            // gives 0.25, and y 75 within 70..80 gives 0.5. Equal bounds on an axis divide by zero
            // and yield infinite or NaN values.
            plotPoints.add(new DataPoint((p.getX() - boundMinX) / (boundMaxX - boundMinX),
                    (p.getY() - boundMinY) / (boundMaxY - boundMinY), p.getLabel(), p.getDx(), p.getDy()));
        }
        // These use the stored extents, not the point list, so they hold whether or not prepare
        // has sorted the points.
        relativeMinX = (minX - boundMinX) / (boundMaxX - boundMinX);
        relativeMaxX = (maxX - boundMinX) / (boundMaxX - boundMinX);
    }

    /**
     * Sorts the points by x and builds one segment per pair of neighbours.
     */
    public void prepare() {
        // Sorting reorders points in place. plotPoints keeps the order points had when setBounds
        // last ran, so a prepare after setBounds leaves the two lists out of step by index.
        Collections.sort(points, new Comparator() {
            public int compare(Object a, Object b) {
                return Double.compare(((DataPoint) a).getX(), ((DataPoint) b).getX());
            }
        });
        segments = new ArrayList();
        // Neighbours in sorted order are joined, so n points give n - 1 segments, and zero or one
        // point give none.
        for (int i = 0; i + 1 < points.size(); i++) {
            segments.add(new LinearSegment((DataPoint) points.get(i), (DataPoint) points.get(i + 1)));
        }
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getRelativeMinX() {
        return relativeMinX;
    }

    public double getRelativeMaxX() {
        return relativeMaxX;
    }

    /**
     * The clone keeps the paints, label and flags and starts with no points.
     */
    @Override
    public Series clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the clone shares every Paint with this series,
        // and setColor on the copy also recolours the original. Fresh lists keep the point data
        // separate.
        Series copy = (Series) super.clone();
        copy.points = new ArrayList();
        copy.plotPoints = new ArrayList();
        copy.segments = new ArrayList();
        return copy;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setLineColor(int color) {
        circleInsidePaint.setColor(color);
    }

    public void setFillColor(int color) {
        circleOutsidePaint.setColor(color);
    }

    public Paint getCircleInsidePaint() {
        return circleInsidePaint;
    }

    public Paint getCircleOutsidePaint() {
        return circleOutsidePaint;
    }

    public Paint getGlowPaint() {
        return glowPaint;
    }

    public Paint getCircleBorderPaint() {
        return circleBorderPaint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public float getPadding() {
        return padding;
    }

    /**
     * Dash length in pixels of a dashed line.
     */
    public float getDashLength() {
        return dashLength;
    }

    public void setLineStyle(int style) {
        // The style number is stored directly as the dash length in pixels, replacing the scaled
        // value set in the constructor.
        dashLength = style;
    }

    /**
     * A visible series counts for the chart bounds and gets markers on a long press.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Writes the same flag that isVisible reads.
     */
    public void setUsedForScaling(boolean visible) {
        this.visible = visible;
    }

    public boolean hasBars() {
        return bars;
    }

    public void setShowBars(boolean bars) {
        this.bars = bars;
    }

    /**
     * Points are coloured by their sport and food ratings.
     */
    public boolean hasColoredPoints() {
        return coloredPoints;
    }

    public void setColoredPoints(boolean coloredPoints) {
        this.coloredPoints = coloredPoints;
    }

    public boolean hasMarkers() {
        return markers;
    }

    public void setShowMarkers(boolean markers) {
        this.markers = markers;
    }

    public boolean isAveraging() {
        return averaging;
    }

    public void setAveraging(boolean averaging) {
        this.averaging = averaging;
    }

    /**
     * A dashed series is drawn in dashes of the dash length.
     */
    public boolean isDashed() {
        return dashed;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    public boolean isLabelLeft() {
        return labelLeft;
    }

    public void setLabelLeft(boolean labelLeft) {
        this.labelLeft = labelLeft;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLineHidden() {
        return lineHidden;
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }

    public void setShowValues(boolean showValues) {
        this.showValues = showValues;
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
    }
}

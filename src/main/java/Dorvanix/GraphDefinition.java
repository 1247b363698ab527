/*
 * Gathers one graph's rendering settings (size, margins, axis, grid, unit labels, legend, paints,
 * axis lock and moving average) together with two zoom factors. The constructor and setZoom apply
 * zoomCurve to the curve styles and zoomText to the text styles. deepCopy, which Curve.clone
 * relies on, replaces each component with that component's own copy().
 */
package Dorvanix;

import android.util.Log;

public class GraphDefinition implements Cloneable {

    float zoomCurve = 1.0f;
    float zoomText = 1.0f;

    public Size size = new Size(0, 0);

    public Margins margins = new Margins(0, 0, 0);

    public CalendarPaints axisStyle = new CalendarPaints(1.0f);

    public CellPaints gridStyle = new CellPaints(1.0f);

    public UnitLabels unitLabels = new UnitLabels("-", "-");

    public HighlightPaint legend = new HighlightPaint();

    public PaintStyle paints = new PaintStyle(1.0f, 1.0f);

    public AxisLock axisLock = new AxisLock();

    public MovingAverageStyle movingAverage = new MovingAverageStyle(1.0f);

    /**
     * The field initializers first build styles at zoom 1. The constructor then rebuilds only
     * movingAverage, axisStyle and paints with the given zooms, so the other components keep their
     * defaults.
     */
    public GraphDefinition(float zoomCourbe, float zoomText) {
        super();
        Log.d("DefinitionDeLAffichageDuGraph", "ZoomdpiCourbe : " + zoomCourbe + " ZoomdpiText : " + zoomText);
        this.zoomCurve = zoomCourbe;
        this.zoomText = zoomText;
        movingAverage = new MovingAverageStyle(zoomCurve);
        axisStyle = new CalendarPaints(zoomText);
        paints = new PaintStyle(zoomCurve, zoomText);
    }


    /**
     * Create a deep copy of the definition.
     *
     * @return the definition copy
     */
    public Object deepCopy() {
        GraphDefinition copy = null;

        try {
            copy = (GraphDefinition) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }

        // clone() is shallow, so without these reassignments the copy would share every component
        // object with the original.
        copy.size = (Size) copy.size.copy();
        copy.margins = (Margins) copy.margins.copy();

        copy.axisStyle = (CalendarPaints) copy.axisStyle.copy();
        copy.gridStyle = (CellPaints) copy.gridStyle.copy();
        copy.unitLabels = (UnitLabels) copy.unitLabels.copy();
        copy.legend = (HighlightPaint) copy.legend.copy();

        copy.paints = (PaintStyle) copy.paints.copy();
        copy.axisLock = (AxisLock) copy.axisLock.copy();
        copy.movingAverage = (MovingAverageStyle) copy.movingAverage.copy();

        return copy;
    }

    /**
     * Set the new zoom sizes
     *
     * @param zoomCourbe the zoom applied to the curves
     * @param zoomText   the zoom applied to the text
     */
    public void setZoom(float zoomCourbe, float zoomText) {
        // Unlike the constructor, this updates the existing style objects in place rather than
        // creating new ones.
        Log.d("DefinitionDeLAffichageDuGraph", "ZoomdpiCourbe : " + zoomCourbe + " ZoomdpiText : " + zoomText);
        this.zoomCurve = zoomCourbe;
        this.zoomText = zoomText;
        movingAverage.setZoom(zoomCurve);
        axisStyle.setTextSize(zoomText);
        paints.setZoom(zoomCurve, zoomText);
    }

}

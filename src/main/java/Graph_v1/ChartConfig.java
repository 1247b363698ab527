/*
 * Groups the geometry and styles that the fitter and renderer read: the size less the margins
 * gives the plot area, and the four styles are built from the two scale factors passed in. size,
 * margins, titles and yLock start at zero or empty. setDensity rescales axis, averaging and label,
 * but gives marker no call. copy clones this object first, then replaces every field with that
 * field's own copy.
 */
package Graph_v1;

/**
 * Size, margins and styles of the chart. The margins hold left, right and bottom; the space
 * above the plot is the viewport level. copy() gives a copy that shares none of these objects.
 */
public class ChartConfig implements Cloneable {
    IntSize size = new IntSize(0, 0);
    Margins margins = new Margins(0, 0, 0);
    ChartStyle axis;
    AverageStyle averaging;
    /**
     * Marker fill and the default text colour of the value labels.
     */
    LabelStyle marker;
    TextLabel titles = new TextLabel("", "");
    ValueLabelStyle label;
    AxisLock yLock = new AxisLock();

    /**
     * curveScale sizes the lines, textScale the texts.
     */
    public ChartConfig(float curveScale, float textScale) {
        axis = new ChartStyle(textScale);
        averaging = new AverageStyle(curveScale);
        marker = new LabelStyle(textScale);
        // Built after marker because it takes marker as an argument.
        label = new ValueLabelStyle(curveScale, textScale, marker);
    }

    /**
     * Rescales the existing styles in place; copies made earlier keep their sizes.
     */
    public void setDensity(float curveScale, float textScale) {
        axis.setTextScale(textScale);
        averaging.updateStroke(curveScale);
        label.setZoom(curveScale, textScale);
    }

    public Object copy() {
        ChartConfig copy = null;
        try {
            copy = (ChartConfig) clone();
        } catch (CloneNotSupportedException ex) {
        }
        // Each field is reassigned to its own copy, so setters on the copy's size or margins leave
        // this config unchanged.
        copy.size = (IntSize) size.copy();
        copy.margins = (Margins) margins.copy();
        copy.axis = (ChartStyle) axis.copy();
        copy.averaging = (AverageStyle) averaging.copy();
        copy.marker = (LabelStyle) marker.copy();
        copy.titles = (TextLabel) titles.copy();
        copy.label = (ValueLabelStyle) label.copy();
        copy.yLock = (AxisLock) yLock.copy();
        return copy;
    }
}

/*
 * All three methods measure label texts with config.axis.getTitlePaint() against the plot width,
 * so results change with the text scale and the current date. fitView calls countDays when days is
 * 0, returns a new ViewportState and reads only the level from viewport. Spans are milliseconds,
 * taken from bounds entries 0 and 1 as Doubles.
 */
package Graph_v1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Works out how many days fit across the plot, the viewport that shows a given number of days,
 * and the allowed zoom range. bounds is ViewBounds.toList(): minX, maxX, minY, maxY.
 */
public class CurveFitter {

    /**
     * The number of day labels that fit across the plot, two label widths each.
     */
    public double countDays(List bounds, Viewport viewport, ChartConfig config) {
        int width = config.size.getWidth() - config.margins.getLeft() - config.margins.getRight();
        // Today's day number, as two digits, sets the label width; for example, width 400 and
        // 10-pixel labels give floor(400 / 20) = 20 days.
        String day = new SimpleDateFormat("dd").format(Calendar.getInstance().getTime());
        return Math.floor(width / (config.axis.getTitlePaint().measureText(day) * 2));
    }

    /**
     * A new state showing days days of data (0: as many as countDays gives), centred on value 0.5
     * in Y at the zoom yScale. A data span shorter than the screen is anchored at the left edge,
     * a longer one at the right edge, so the latest data is shown; either way 3% of the screen is
     * left free beside it. One day shows the whole span at zoom 0.94.
     */
    public ViewportState fitView(double days, List bounds, Viewport viewport, ChartConfig config, double yScale) {
        ViewportState state = new ViewportState(viewport.getLevel(), config);
        int height = config.size.getHeight() - viewport.getLevel() - config.margins.getBottom();
        int width = config.size.getWidth() - config.margins.getLeft() - config.margins.getRight();
        double span = (Double) bounds.get(1) - (Double) bounds.get(0);
        double shown = days == 0 ? countDays(bounds, viewport, config) : days;
        // The zoom is how many screens the span fills; for example, a 60-day span with 20 days
        // shown gives 3, so one screen shows a third of the data.
        double zoom = span / (shown * 86400000);
        // 3% of one screen, which is 1/zoom wide; for example, zoom 3 gives 0.01.
        double edge = 0.03 / zoom;
        if (days == 1) {
            state.setRectFull(-0.03, 0, 0.5, height / 2, 0.94, yScale);
        } else if (zoom < 0.94) {
            state.setRectFull(-edge, 0, 0.5, height / 2, zoom, yScale);
        } else {
            state.setRectFull(1 + edge, width, 0.5, height / 2, zoom, yScale);
        }
        return state;
    }

    /**
     * The largest X zoom (as many hours as day labels fit three widths apart) then the smallest
     * (as many 335-day units as four-digit years fit).
     */
    public List rangeForDays(List bounds, Viewport viewport, ChartConfig config) {
        int width = config.size.getWidth() - config.margins.getLeft() - config.margins.getRight();
        double span = (Double) bounds.get(1) - (Double) bounds.get(0);
        // The day has no leading zero here, so early in a month the label is one digit wide and
        // the largest zoom comes out lower.
        String day = new SimpleDateFormat("d").format(Calendar.getInstance().getTime());
        List range = new ArrayList();
        // For example, width 600 and 10-pixel labels give 20 hours on screen, so a 30-day span
        // gives zoom 720 / 20 = 36.
        range.add(span / ((width / (config.axis.getTitlePaint().measureText(day) * 3.0)) * 3.6E6));
        // For example, 600 pixels and 30-pixel labels give 20 units, so a 30-day span gives a zoom
        // of about 0.0045.
        range.add(span / ((width / config.axis.getTitlePaint().measureText("2000")) * 28944000000L));
        return range;
    }
}

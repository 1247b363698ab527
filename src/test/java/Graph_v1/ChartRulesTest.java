/*
 * Tests the chart's rules without a running view. It covers the extents and normalisation that
 * setBounds gives a series, the sorting and segments that prepare builds, and the viewport
 * CurveFitter fits for a number of days. It also covers the x and y range ViewBounds takes from
 * the series used for scaling, and what the renderers draw onto a recording Canvas. Series are
 * built from flat x, y pairs by series, normalised against 0 to 10 on both axes by onPlot, and
 * drawn on the 505 by 300 configuration from plot. Renderer calls that could hang run through
 * finishes.
 */
package Graph_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the chart's jobs rest on: series extents and normalisation, segments, the fitted view and zoom range,
 * the bounds the view scrolls within, the clipped series, the dashed lines and the touch markers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {
    /**
     * Milliseconds in one day (24 × 3600 × 1000), so the fitted bounds below span whole days of
     * timestamps.
     */
    static final double DAY = 86400000.0;

    /**
     * Reads the arguments as x, y pairs: point n gets the label "p" + n, n as its fourth argument
     * and 0 as its fifth, so series(30, 5, 10, 9) holds (30, 5, "p0") then (10, 9, "p1"). An odd
     * number of arguments throws ArrayIndexOutOfBoundsException at xy[i + 1].
     */
    static Series series(double... xy) {
        Series s = new Series(1f, 1f);
        for (int i = 0; i < xy.length; i += 2) {
            s.addPoint(new DataPoint(xy[i], xy[i + 1], "p" + i / 2, i / 2, 0));
        }
        return s;
    }

    @Test
    public void seriesTracksItsExtentsAndNormalisesToTheChartBounds() {
        Series s = series(30, 5, 10, 9, 20, 1);
        // Extents come from all points whatever their order: x 10 to 30 and y 1 to 9 here.
        assertEquals(Arrays.asList(10.0, 30.0, 1.0, 9.0),
                Arrays.asList(s.getMinX(), s.getMaxX(), s.getMinY(), s.getMaxY()));

        // The arguments run max x, max y, min x, min y: the first point (30, 5) normalises to (30
        // − 10) / (50 − 10) = 0.5 and (5 − 1) / (11 − 1) = 0.4.
        s.setBounds(50, 11, 10, 1);
        List plot = s.getPlotPoints();
        assertEquals(3, plot.size());
        // Plot points keep the order the points were added in, since nothing has sorted them yet,
        // so index 0 is still p0.
        DataPoint first = (DataPoint) plot.get(0);
        assertEquals(0.5, first.getX(), 1e-12);
        assertEquals(0.4, first.getY(), 1e-12);
        assertEquals("p0", first.getLabel());
        // The series' own x extents on the same bounds: (10 − 10) / 40 = 0 and (30 − 10) / 40 =
        // 0.5.
        assertEquals(0.0, s.getRelativeMinX(), 1e-12);
        assertEquals(0.5, s.getRelativeMaxX(), 1e-12);
    }

    @Test
    public void prepareSortsThePointsAndJoinsNeighboursIntoSegments() throws Exception {
        Series s = series(30, 5, 10, 9, 20, 1);
        // prepare orders the points by x, so p1 at x = 10 moves to the front, and joins each pair
        // of neighbours, giving two segments for three points.
        s.prepare();
        assertEquals("p1", ((DataPoint) s.getPoints().get(0)).getLabel());
        List segments = s.getSegments();
        assertEquals(2, segments.size());
        assertEquals(10, ((LinearSegment) segments.get(0)).getStart(), 0);
        assertEquals(20, ((LinearSegment) segments.get(0)).getEnd(), 0);
        assertEquals(30, ((LinearSegment) segments.get(1)).getEnd(), 0);
        // the line from (10, 9) to (20, 1) encloses (9 + 1) / 2 * 10
        assertEquals(50, ((LinearSegment) segments.get(0)).getArea(), 1e-9);

        // The clone starts with no points yet shares the very same Paint object, compared with ==
        // rather than equals.
        Series clipped = s.clone();
        assertTrue(clipped.getPoints().isEmpty());
        assertTrue(clipped.getPaint() == s.getPaint());
    }

    /** A 450 by 250 plot at zoom 1, showing the normalised values 0 to 1 on both axes. */
    static ChartConfig plot() {
        // The plot width is 505 − 50 − 5 = 450 pixels, the figure the marker and fit assertions
        // below multiply by.
        ChartConfig config = new ChartConfig(1f, 1f);
        config.size.setWidth(505);
        config.size.setHeight(300);
        config.margins.setLeft(50);
        config.margins.setRight(5);
        config.margins.setBottom(45);
        return config;
    }

    @Test
    public void fitViewShowsTheDaysAskedAnchoringShortDataLeftAndLongDataRight() {
        ChartConfig config = plot();
        Viewport v = new Viewport(5, 0, 0, 0, 0, 1, 1, config);
        // Ordered min x, max x, min y, max y: ten days of timestamps and weights from 70 to 80.
        List bounds = Arrays.asList(0.0, 10 * DAY, 70.0, 80.0);
        CurveFitter fitter = new CurveFitter();

        // Asking for 20 days on 10 days of data gives zoom 10 / 20 = 0.5, with the data pinned to
        // the left edge (pixel 0) just after value −0.06. Y takes the 0.9 zoom passed last and
        // puts value 0.5 at pixel 125, half the 250-pixel plot height.
        Viewport shortData = (Viewport) fitter.fitView(20, bounds, v, config, 0.9).snapshot().get(0);
        assertFit(shortData, -0.06, 0, 0.5);
        assertEquals(0.9, shortData.getZoomY(), 0);
        assertEquals(0.5, shortData.getValueY(), 0);
        assertEquals(125, shortData.getPixelY(), 0);

        // Five days gives zoom 10 / 5 = 2 and pins the end of the data to the right edge at pixel
        // 450. One day does not zoom to a single day: it fits all the data at zoom 0.94, starting
        // at −0.03.
        assertFit((Viewport) fitter.fitView(5, bounds, v, config, 0.9).snapshot().get(0), 1.015, 450, 2);
        assertFit((Viewport) fitter.fitView(1, bounds, v, config, 0.9).snapshot().get(0), -0.03, 0, 0.94);
        // Zero days makes the fitter use its own count of days, so the zoom becomes 10 divided by
        // that count.
        double days = fitter.countDays(bounds, v, config);
        assertTrue(days > 1);
        assertEquals(10 / days, ((Viewport) fitter.fitView(0, bounds, v, config, 0.9).snapshot().get(0)).getZoomX(), 1e-12);

        // The larger value comes first, and doubling the data span to 20 days doubles both values.
        List range = fitter.rangeForDays(bounds, v, config);
        List twice = fitter.rangeForDays(Arrays.asList(0.0, 20 * DAY, 70.0, 80.0), v, config);
        assertTrue((Double) range.get(0) > (Double) range.get(1));
        assertEquals(2 * (Double) range.get(0), (Double) twice.get(0), 1e-9);
        assertEquals(2 * (Double) range.get(1), (Double) twice.get(1), 1e-12);
    }

    /**
     * Pixel x must match exactly, while value and zoom allow a rounding error of 1e-12.
     */
    static void assertFit(Viewport fitted, double valueX, double pixelX, double zoomX) {
        assertEquals(valueX, fitted.getValueX(), 1e-12);
        assertEquals(pixelX, fitted.getPixelX(), 0);
        assertEquals(zoomX, fitted.getZoomX(), 1e-12);
    }

    @Test
    public void boundsFollowTheScaledSeriesWhileScrollingReachesAllData() {
        Series curve = series(0, 70, 10, 75);
        Series trend = series(5, 60, 20, 90);
        trend.setUsedForScaling(false);
        Series goal = series(0, 100);
        ViewBounds bounds = new ViewBounds();
        // The third list adds the goal's y of 100 to the top of the y range, while x 0 to 10 and y
        // from 70 come from curve alone, because trend is left out of scaling.
        bounds.fitToVisible(Arrays.asList(curve, trend), Arrays.asList(), Arrays.asList(goal), 1);
        assertEquals(Arrays.asList(0.0, 10.0, 70.0, 100.0), bounds.toList());
        // Trend still counts for scrolling: its x of 20 lies at (20 − 0) / (10 − 0) = 2 on the
        // scaled range, so the view can scroll out to it.
        assertEquals(2.0, bounds.relativeMaxX, 0);
        assertEquals(0.0, bounds.relativeMinX, 0);

        // A single point has no span, so the bounds widen to x 5 to 6 and y 69 to 71 instead of
        // collapsing to zero width.
        bounds.fitToVisible(Arrays.asList(series(5, 70)), Arrays.asList(), Arrays.asList(), 1);
        assertEquals(Arrays.asList(5.0, 6.0, 69.0, 71.0), bounds.toList());
    }

    @Test
    public void aHiddenFirstSeriesLeavesTheVisibleRangeToTheOthers() {
        ViewBounds bounds = new ViewBounds();
        bounds.fitToVisible(Arrays.asList(series(0, 70, 10, 75)), Arrays.asList(), Arrays.asList(), 1);
        Series hidden = series(0, 50, 20, 90);
        hidden.setUsedForScaling(false);
        // Each call starts afresh: neither the earlier 0 to 10 bounds nor the hidden series at
        // index 0 shape the result, which equals that of the lone point (5, 70).
        bounds.fitToVisible(Arrays.asList(hidden, series(5, 70)), Arrays.asList(), Arrays.asList(), 1);
        assertEquals(Arrays.asList(5.0, 6.0, 69.0, 71.0), bounds.toList());
    }

    @Test
    public void clipSeriesKeepsNothingWhileNoSeriesHasPoints() {
        GraphSurfaceView graph = new GraphSurfaceView(RuntimeEnvironment.getApplication());
        List bounds = Arrays.asList(0.0, 1.0, 0.0, 1.0);
        // A fresh view's series list, and a list holding one series with no points, both clip to
        // an empty list.
        assertTrue(graph.clipSeries(graph.seriesList, bounds, 0.1, 0.9).isEmpty());
        graph.seriesList = Arrays.asList(new Series(1f, 1f));
        assertTrue(graph.clipSeries(graph.seriesList, bounds, 0.1, 0.9).isEmpty());
    }

    /**
     * Min x, max x, min y, max y of 0 to 10 on both axes, matching the normalisation onPlot uses.
     */
    static final List BOUNDS = Arrays.asList(0.0, 10.0, 0.0, 10.0);

    static Series onPlot(Series s) {
        // Normalises against 0 to 10 on both axes, so (2, 2) plots at (0.2, 0.2) and (8, 8) at
        // (0.8, 0.8).
        s.setBounds(10, 10, 0, 0);
        return s;
    }

    /** Runs a drawing on a thread of its own, which fails the test if it has not ended within 20 s. */
    static void finishes(Runnable drawing) throws Exception {
        FutureTask<Void> task = new FutureTask<>(drawing, null);
        Thread thread = new Thread(task);
        // A daemon thread, so a drawing that is still stuck after the timeout cannot keep the JVM
        // alive once the test has failed.
        thread.setDaemon(true);
        thread.start();
        // Throws TimeoutException after 20 s, and rethrows an exception from the drawing wrapped
        // in ExecutionException, so either one fails the test.
        task.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void eachDashedLineTakesItsOwnDashLength() throws Exception {
        ChartConfig config = plot();
        Series goal = onPlot(series(0, 5));
        goal.setLineStyle(0);
        Series dashed = onPlot(series(0, 4));
        dashed.setDashed(true);
        // No assertion follows: the test passes only if drawing a style-0 line and a dashed one in
        // a single call returns in time without throwing.
        finishes(() -> new LabelledLineRenderer().drawLinesWithLabels(BOUNDS, Arrays.asList(goal, dashed),
                new Recorder(), new Viewport(5, 0, 0, 0, 0, 1, 1, config), config));
    }

    @Test
    public void aDashedSeriesDrawsTwoWeightsOfTheSameDay() throws Exception {
        ChartConfig config = plot();
        Series dashed = onPlot(series(2, 3, 5, 2, 5, 8));
        dashed.setDashed(true);
        Recorder canvas = new Recorder();
        finishes(() -> new CurveRenderer().drawCurves(0.9, 1f, BOUNDS, Arrays.asList(dashed), canvas,
                new Viewport(5, 0, 0, 0, 0, 1, 1, config), config));
        RectF drawn = new RectF();
        canvas.path.computeBounds(drawn, true);
        // Y is drawn upward as negative pixels. The highest weight, 8, normalises to 0.8 and lands
        // at −0.8 × 250 = −200, and the lowest, 2, lands at −0.2 × 250 = −50, so both weights at x
        // = 5 lie inside the path.
        assertEquals(-200, drawn.top, 1e-3);
        assertEquals(-50, drawn.bottom, 1e-3);
    }

    @Test
    public void theMarkerGoesToTheNearestPointOfAnySeries() {
        ChartConfig config = plot();
        Recorder canvas = new Recorder();
        PlotOptions cursor = new PlotOptions(0.2, 0, 0.2, 0, 0, 0, 0, 0, false, true, false, 2, true);
        List both = Arrays.asList(onPlot(series(2, 2)), onPlot(series(8, 8, 9, 9)));
        new GraphMarkerRenderer().drawNearestMarkers(BOUNDS, cursor, both, new ArrayList(), canvas,
                new Viewport(5, 0, 0, 0, 0, 1, 1, config), config);
        // The circle sits at the nearest point's relative x times the 450-pixel plot width, 0.2 ×
        // 450 = 90, with no left margin added. Here (2, 2) at 0.2 wins over the second series'
        // points at 0.8 and 0.9.
        assertEquals(0.2f * 450, canvas.circles.get(0), 1e-3);
    }

    @Test
    public void longPressLabelsTakeTheVisibleSeriesPaintsAndSkipEmptySeries() {
        ChartConfig config = plot();
        Series hidden = onPlot(series(3, 3));
        hidden.setUsedForScaling(false);
        Series curve = onPlot(series(2, 2, 6, 6));
        Recorder canvas = new Recorder();
        GraphMarkerRenderer markers = new GraphMarkerRenderer();
        PlotOptions cursor = new PlotOptions(0.55, 0, 0.5, 0, 0, 0, 0, 0, false, true, false, 1, true);
        // The hidden series and a series with no points come before curve in the list, so the
        // assertions show that both are passed over.
        markers.drawAnnotations(BOUNDS, cursor, Arrays.asList(hidden, onPlot(new Series(1f, 1f)), curve),
                new ArrayList(), canvas, new Viewport(5, 0, 0, 0, 0, 1, 1, config), config);
        // copyPoints holds data values, not normalised ones: curve's (6, 6) is the point chosen,
        // reported as x 6.0 rather than 0.6.
        assertEquals(6.0, ((DataPoint) markers.copyPoints().get(0)).getX(), 0);
        // Only curve's paints reach the circles and label boxes; the hidden series adds none.
        assertTrue(canvas.paints.contains(curve.getPaint()));
        assertTrue(canvas.paints.contains(curve.getCircleInsidePaint()));
        assertTrue(!canvas.paints.contains(hidden.getPaint()));
        assertTrue(!canvas.paints.contains(hidden.getCircleInsidePaint()));
    }

    /** Keeps the x of each circle, the paint of each circle and label box, and the last path. */
    static class Recorder extends Canvas {
        final List<Float> circles = new ArrayList<>();
        final List<Paint> paints = new ArrayList<>();
        Path path;

        /**
         * Backed by a bitmap of the 505 by 300 size that plot configures. The overrides below
         * never call super, so nothing is painted on it.
         */
        Recorder() {
            super(Bitmap.createBitmap(505, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(cx);
            paints.add(paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            this.path = path;
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            paints.add(paint);
        }
    }
}

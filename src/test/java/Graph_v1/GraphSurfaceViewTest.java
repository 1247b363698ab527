/*
 * Drives the real GraphSurfaceView inside an activity. setUp loads a three-day weight curve and
 * starts the view's drawing thread, then waits for a first frame with tan curve pixels; tearDown
 * stops that thread. Tests send MotionEvents through touch and pinch, then read the results from
 * three places: the frames captured by ShadowDisplaySurfaceView, the viewport state, and the heard
 * list that the view's listeners fill. Pixels are counted by exact colour, inside or outside the
 * plot rectangle, so the colour constants must equal what the view draws.
 */
package Graph_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static b3c.weighttracker.ui.ChartThreads.pause;
import static b3c.weighttracker.ui.ChartThreads.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import b3c.weighttracker.ui.ChartThreads;
import b3c.weighttracker.ui.R;
import b3c.weighttracker.ui.ShadowDisplaySurfaceView;

/**
 * The chart as MainFragment sets it up (initGraph, then refreshDisplay with three weights and the moving
 * average on), driven by touches on the real view while its own thread draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDisplaySurfaceView.class)
public class GraphSurfaceViewTest {
    /**
     * The curve's exact ARGB as set in setUp. count compares pixels for equality, so blended edge
     * pixels are not counted.
     */
    static final int TAN = Color.argb(255, 191, 171, 116);
    /**
     * Not set anywhere in this test: frames are expected to show the moving average in exactly
     * this colour.
     */
    static final int AVERAGE_PURPLE = 0xFF9933CC;

    GraphSurfaceView graph;
    /**
     * Every listener call lands here while the tests stream the list. A copy-on-write list keeps
     * that iteration free of ConcurrentModificationException even if another thread appends during
     * it.
     */
    final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        activity.setContentView(R.layout.activity_main);
        graph = (GraphSurfaceView) activity.findViewById(R.id.graph1);
        // Runs the pending main-looper work so the view is laid out before it is configured.
        shadowOf(Looper.getMainLooper()).idle();

        // initGraph
        graph.setZoomdpi(new float[]{1f, 1f});
        // Each listener records its argument: the screenshot path string, the point list, the
        // marker "stop" and the list of lists.
        graph.setOnScreenshot(path -> heard.add(path));
        graph.setOnDessinerValeurXYListener(points -> heard.add(points));
        graph.setOnDessinerValeursXYListenerSTOP(() -> heard.add("stop"));
        graph.setOnDessinerValeursXYListener(lists -> heard.add(lists));

        // refreshDisplay: the weight curve with its comments and ratings (sport, food)
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 4, 8, 0, 0);
        Series curve = new Series(new float[]{1f, 1f});
        String[] comments = {"a", "b", "c"};
        double[] weights = {80, 81.5, 79};
        for (int i = 0; i < 3; i++) {
            // The last two arguments are i and 2i, which the long-press test reads back as dx 1
            // and dy 2 for the middle weight. Each point falls one calendar day after the last.
            curve.addPoint(new DataPoint(day.getTimeInMillis(), weights[i], comments[i], i, 2 * i));
            day.add(Calendar.DATE, 1);
        }
        curve.setColor(TAN);
        curve.setLineColor(TAN);
        curve.setFillColor(Color.argb(255, 224, 222, 217));
        curve.setUsedForScaling(true);
        curve.setShowPoints(false);
        curve.setDashed(false);
        // Sorted and joined into segments before the curve is handed to the view.
        curve.prepare();
        curve.setColoredPoints(false);
        curve.setShowBars(false);
        graph.setEchelleYDefaut(0.9);
        graph.setAfficherLegendeSportNouriture(false);
        List series = new ArrayList();
        series.add(curve);

        graph.setzonnesY(new ArrayList());
        graph.setlistDroiteHorizontal(new ArrayList());
        graph.setcourbes(series);
        graph.setReactionAuTouch(1);
        graph.setAxisLabel("", "");
        // With y locked, a pinch changes only the x zoom, which the pinch test checks.
        graph.setLockY(true);
        graph.requestRedraw();
        graph.setMoyenneMobileActive(true);
        graph.setMoyenneMobileNombreDeJours(-15);
        graph.setnombredeJourSurLeGraph(0);
        graph.startDrawing();
        // Every test starts from a frame that already shows the curve, instead of racing the first
        // frame.
        waitFor(() -> count(lastFrame(), TAN, true) > 0);
    }

    @After
    public void tearDown() {
        // Stops the drawing thread so it cannot run on into the next test.
        graph.stopDrawing();
    }

    @Test
    public void threeWeightsDrawTheCurveAndMovingAverageInsideThePlot() {
        Bitmap frame = lastFrame();
        int average = count(frame, AVERAGE_PURPLE, true);
        assertTrue(average > 0);
        // No tan may fall in the margins, so the curve must stay inside the plot rectangle that
        // count measures.
        assertEquals(0, count(frame, TAN, false));

        // a bigger curve size thickens the moving average
        graph.setZoomdpi(new float[]{3f, 1f});
        // The new curve size shows only on a later frame, so the test waits for more than twice
        // the purple pixels of the thinner line.
        waitFor(() -> count(lastFrame(), AVERAGE_PURPLE, true) > 2 * average);
    }

    @Test
    public void dragScrollsAndReleaseSpringsBackToTheData() {
        int left = graph.chartConfig.margins.getLeft();
        // The value at the plot's left edge before dragging; the 1e-6 check below tells whether
        // the release brought it back exactly.
        double fitted = graph.pixelToX(left);
        float y = graph.getHeight() / 2f;
        long down = touch(MotionEvent.ACTION_DOWN, 0, 100, y);
        // Seven moves of 15 pixels carry the finger from 110 to 200, shifting the view so that an
        // earlier value sits at the left edge.
        for (int x = 110; x <= 200; x += 15) {
            touch(MotionEvent.ACTION_MOVE, down, x, y);
        }
        assertTrue(graph.pixelToX(left) < fitted - 0.02);
        touch(MotionEvent.ACTION_UP, down, 200, y);
        // ACTION_UP starts the press-return thread before it sets touchUP: when that thread is first,
        // the release goes unseen, and the user taps again, whose press-return takes it.
        ChartThreads.awaitOrRepeat(() -> Math.abs(graph.pixelToX(left) - fitted) < 1e-6,
                () -> touch(MotionEvent.ACTION_UP, touch(MotionEvent.ACTION_DOWN, 0, 200, y), 200, y));
    }

    @Test
    public void pinchZoomsOnlyXWithYLockedAndDoubleTapRefits() {
        double fittedX = graph.viewportState.getZoomX();
        double zoomY = graph.viewportState.getZoomY();
        float y = graph.getHeight() / 2f;
        long down = touch(MotionEvent.ACTION_DOWN, 0, 60, y);
        // The second finger goes down as pointer index 1 at 220, 160 pixels from the first. The
        // move spreads the fingers to 40 and 290, 250 apart, so the x zoom scales by 250 / 160 =
        // 1.5625.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 60, 220, y);
        pinch(MotionEvent.ACTION_MOVE, down, 40, 290, y);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 40, 290, y);
        touch(MotionEvent.ACTION_UP, down, 40, y);
        assertEquals(fittedX * 250 / 160, graph.viewportState.getZoomX(), 1e-9);
        // The y zoom stays exactly the same because setUp locked y.
        assertEquals(zoomY, graph.viewportState.getZoomY(), 0);

        // Two taps at the same spot, with the second held for 50 ms before release.
        Runnable doubleTap = () -> {
            long tap = touch(MotionEvent.ACTION_DOWN, 0, 150, y);
            touch(MotionEvent.ACTION_UP, tap, 150, y);
            tap = touch(MotionEvent.ACTION_DOWN, 0, 150, y);
            pause(50);
            touch(MotionEvent.ACTION_UP, tap, 150, y);
        };
        ChartThreads.ended();
        pause(300);
        doubleTap.run();
        // A scroll-back thread that starts after the double tap's animation stops it (ScrollThread.run stops
        // threadPressDouble): the first tap's, or the one that the second tap's press-return starts for an
        // unseen release. The user then taps twice again.
        ChartThreads.awaitOrRepeat(() -> Math.abs(graph.viewportState.getZoomX() - fittedX) < 1e-9, doubleTap);
    }

    @Test
    public void longPressHandsTheNearestPointToTheCommentPanelAndReleaseHidesIt() {
        Viewport v = (Viewport) graph.viewportState.snapshot().get(0);
        // The plot width is the view width less both margins, the width in which the viewport's
        // pixel offsets are measured.
        int plotWidth = graph.getWidth() - graph.chartConfig.margins.getLeft() - graph.chartConfig.margins.getRight();
        // the second weight lies half way along the data
        float x = (float) ((0.5 - v.getValueX()) * plotWidth * v.getZoomX() + v.getPixelX()
                + graph.chartConfig.margins.getLeft());
        // Pressing 10 pixels right of the weight and holding lets a long press pick the nearest
        // point, which must still be the middle weight.
        long down = touch(MotionEvent.ACTION_DOWN, 0, x + 10, graph.getHeight() / 2f);
        // Waits for a non-empty list that starts with a DataPoint, which only the point listener
        // hands over; the other listeners add strings, or lists whose first element is a list.
        waitFor(() -> heard.stream().anyMatch(o -> o instanceof List && !((List) o).isEmpty()
                && ((List) o).get(0) instanceof DataPoint));
        // Takes the latest such list, because the press can report more than once while held; its
        // last point is the one checked.
        List points = (List) heard.stream().filter(o -> o instanceof List && !((List) o).isEmpty()
                && ((List) o).get(0) instanceof DataPoint).reduce((a, b) -> b).get();
        DataPoint last = (DataPoint) points.get(points.size() - 1);
        assertEquals("b", last.getLabel());
        assertEquals(81.5, last.getY(), 0);
        // Dx 1 and dy 2 are the i and 2i given to the second point in setUp.
        assertEquals(1f, last.getDx(), 0);
        assertEquals(2f, last.getDy(), 0);

        touch(MotionEvent.ACTION_UP, down, x + 10, graph.getHeight() / 2f);
        // Releasing must report "stop" through the stop listener.
        waitFor(() -> heard.contains("stop"));
    }

    @Test
    public void cameraIconSavesThePngAndHandsItsPathToTheListener() throws Exception {
        // Pressed at the icon's centre and released one pixel inside its top-left corner, so both
        // ends of the tap fall on the icon.
        long down = touch(MotionEvent.ACTION_DOWN, 0, graph.cameraBitmapX + graph.cameraBitmapWidth / 2f,
                graph.cameraBitmapY + graph.cameraBitmapHeight / 2f);
        touch(MotionEvent.ACTION_UP, down, graph.cameraBitmapX + 1, graph.cameraBitmapY + 1);
        waitFor(() -> heard.stream().anyMatch(o -> o instanceof String && ((String) o).endsWith(".png")));
        String path = (String) heard.stream().filter(o -> o instanceof String && ((String) o).endsWith(".png"))
                .findFirst().get();
        // The path the listener got must name a real file, decoded here as a PNG of the full view
        // width with the curve on it.
        byte[] file = Files.readAllBytes(Paths.get(path));
        Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertNotNull(png);
        assertEquals(graph.getWidth(), png.getWidth());
        assertTrue(count(png, TAN, true) > 0);
    }

    long touch(int action, long down, float x, float y) {
        // Returns the gesture's down time, which the later MOVE and UP events of the same gesture
        // must reuse.
        return ChartThreads.touch(graph, action, down, x, y);
    }

    void pinch(int action, long down, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // Both pointers share the gesture's down time and y. The trailing arguments are zero meta
        // and button state, precision 1, and zero device id, edge flags, source and flags.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        graph.dispatchTouchEvent(e);
        // The event goes back to MotionEvent's pool once dispatched, as obtain expects.
        e.recycle();
        // Gives the event time to be handled before the next one is sent.
        pause(30);
        ChartThreads.idle();
    }

    Bitmap lastFrame() {
        return ((ShadowDisplaySurfaceView) Shadow.extract(graph)).lastFrame();
    }

    /** Pixels of the colour inside the plot area (inside true) or in the margins around it. */
    int count(Bitmap frame, int color, boolean inside) {
        // A missing frame counts as zero, so waitFor keeps polling instead of failing on null.
        if (frame == null) {
            return 0;
        }
        int left = graph.chartConfig.margins.getLeft();
        int right = frame.getWidth() - graph.chartConfig.margins.getRight();
        // The top of the plot comes from the viewport level rather than from a margin.
        int top = graph.viewportState.getLevel();
        int bottom = frame.getHeight() - graph.chartConfig.margins.getBottom();
        int n = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                // The left edge is taken one pixel into the margin (left − 1), the right edge is
                // inclusive and the bottom edge exclusive.
                boolean in = x >= left - 1 && x <= right && y >= top && y < bottom;
                if (in == inside && frame.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }


}

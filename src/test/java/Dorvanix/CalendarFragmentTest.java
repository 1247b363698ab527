package Dorvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import b3c.weighttracker.ui.CalendarFragment;
import b3c.weighttracker.ui.ChartThreads;
import b3c.weighttracker.ui.ShadowDisplaySurfaceView;

/**
 * A plain activity adds CalendarFragment; the tests look at the frames its view posts and touch it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDisplaySurfaceView.class)
public class CalendarFragmentTest {
    private ActivityController<Activity> controller;
    private GraphSurfaceView view;
    private ShadowDisplaySurfaceView display;
    private int left, right, midX;

    @Before
    public void addFragment() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup().visible();
        controller.get().getFragmentManager().beginTransaction()
                .add(android.R.id.content, new CalendarFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        view = (GraphSurfaceView) controller.get().findViewById(b3c.weighttracker.ui.R.id.graphSurfaceView1);
        display = Shadow.extract(view);
        left = view.graphDefinition.margins.getLeft();
        right = view.getWidth() - view.graphDefinition.margins.getRight();
        midX = (left + right) / 2;
    }

    @After
    public void removeFragment() {
        controller.pause().stop().destroy();
    }

    @Test
    public void drawsOneLinePerWeekOnSundaysAndPansWithADrag() throws Exception {
        List<Double> sundays = visibleSundays();
        assertTrue(sundays.size() >= 6);
        waitFor(() -> showsWeeks(display.lastFrame(), sundays));

        final boolean[] stopped = {false};
        view.setOnDessinerValeursXYListenerSTOP(() -> stopped[0] = true);
        float x = midX, y = view.getHeight() / 2f;
        double valueX = view.pixelToX(x), valueY = view.pixelToY(y);
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_MOVE, x + 30, y + 40);
        waitFor(() -> view.isScrolling1);
        send(MotionEvent.ACTION_UP, x + 30, y + 40);
        // The value under the finger follows it; past the ends of the data X moves a third as far.
        assertEquals(valueY, view.pixelToY(y + 40), 1e-9);
        assertEquals(valueX, view.pixelToX(x + 10), 1e-9);
        List<Double> moved = visibleSundays();
        assertNotEquals(sundays, moved);
        waitFor(() -> showsWeeks(display.lastFrame(), moved) && stopped[0]);
    }

    @Test
    public void pinchZoomsWithinLimitsAndDoubleTapRefits() throws Exception {
        float y = view.getHeight() / 2f;
        double scale = view.graphModel.getScaleX();
        pinch(y, 100, 250, 70, 295);
        assertEquals(scale * 1.5, view.graphModel.getScaleX(), 1e-9);

        double least = (Double) view.graphAxisCalculator.computeRates(view.dataSet.getPoints(),
                (Curve) view.graphModel.getCurves().get(0), view.graphDefinition).get(1);
        view.graphModel.setScaleX(least * 1.2);
        pinch(y, 70, 295, 100, 250);
        assertEquals(least, view.graphModel.getScaleX(), 1e-12);

        Runnable doubleTap = () -> {
            view.DOUBLE_PRESS_TIME = 0;
            for (int tap = 0; tap < 2; tap++) {
                send(MotionEvent.ACTION_DOWN, midX, y);
                send(MotionEvent.ACTION_UP, midX, y);
            }
        };
        doubleTap.run();
        // fitted to minJoursSurLeGraph (5) of the 56 days, the end of the data at the right edge; taps
        // that a loaded machine held apart past the 250 ms interval are done again
        ChartThreads.awaitOrRepeat(() -> Math.abs(view.graphModel.getScaleX() - 56 / 5d) < 1e-9, doubleTap);
        assertEquals(view.yScale1x, view.graphModel.getScaleY(), 1e-9);
        assertEquals(view.dataSet.maxX + 0.03 / (56 / 5d), view.pixelToX(right), 1e-9);
    }

    @Test
    public void longPressReportsValuesInsteadOfPanning() throws Exception {
        final double[] read = new double[2];
        final boolean[] reading = {false};
        view.setOnACTION_MOVEListener((vx, vy, mode, readMode) -> {
            read[0] = vx;
            read[1] = vy;
            reading[0] = readMode;
        });
        float x = midX, y = view.getHeight() / 2f;
        double valueX = view.pixelToX(x + 20), valueY = view.pixelToY(y + 20);
        send(MotionEvent.ACTION_DOWN, x, y);
        waitFor(() -> view.ACTION_MOVE_2DOITS_MODE);
        send(MotionEvent.ACTION_MOVE, x + 20, y + 20);
        assertTrue(reading[0]);
        assertEquals(valueX, read[0], 1e-9);
        assertEquals(valueY, read[1], 1e-9);
        assertEquals(valueX, view.pixelToX(x + 20), 1e-9);
    }

    @Test
    public void cameraIconSavesAPngForTheListener() throws Exception {
        final String[] path = {null};
        view.setOnScreenshot(p -> path[0] = p);
        float x = view.bmp_cameraIconX + view.bmp_cameraIconWidth / 2f;
        float y = view.bmp_cameraIconY + view.bmp_cameraIconHeight / 2f;
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
        waitFor(() -> path[0] != null);
        assertTrue(path[0].endsWith(".png"));
        byte[] png = Files.readAllBytes(Paths.get(path[0]));
        assertTrue(showsWeeks(BitmapFactory.decodeByteArray(png, 0, png.length), visibleSundays()));
    }

    @Test
    public void framesPostedAsADragStartsAndForAScreenshotShowTheChart() throws Exception {
        AtomicInteger posted = new AtomicInteger(), blank = new AtomicInteger();
        display.onPost = frame -> {
            posted.incrementAndGet();
            if (frame.getPixel(1, 1) != view.backgroundPainter.backgroundColor) {
                blank.incrementAndGet();
            }
        };
        float x = midX, y = view.getHeight() / 2f;
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_MOVE, x + 30, y + 40);
        waitFor(() -> view.isScrolling1);
        send(MotionEvent.ACTION_UP, x + 30, y + 40);

        final String[] path = {null};
        view.setOnScreenshot(p -> path[0] = p);
        x = view.bmp_cameraIconX + view.bmp_cameraIconWidth / 2f;
        y = view.bmp_cameraIconY + view.bmp_cameraIconHeight / 2f;
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
        waitFor(() -> path[0] != null);
        int saved = posted.get();
        waitFor(() -> posted.get() > saved);
        assertEquals(0, blank.get());
    }

    @Test
    public void fullScreenIconCanBeTakenAwayAgain() {
        Bitmap icon = BitmapFactory.decodeResource(view.getResources(), b3c.weighttracker.ui.R.drawable.run);
        view.setBitmapFullScreen(icon);
        assertEquals(icon.getWidth(), view.bmp_fullScreenBitmapWidth);
        view.setBitmapFullScreen(null);
        assertNull(view.bmp_fullScreenBitmap);
    }

    @Test
    public void flingStopsAndSpringBackLandsAtTheDataEnds() throws Exception {
        GraphModel model = view.graphModel;
        model.scrollX(100);
        view.velocity = 1;
        view.threadScroll.run();
        assertTrue(Math.abs(view.velocity) <= 0.001);
        // It stopped past the start of the data, so minX springs back to just inside the left edge.
        waitFor(() -> Math.abs(view.pixelToX(left) - (view.dataSet.minX - 0.03 / model.getScaleX())) < 1e-9);

        model.setScaleX(2);
        model.scrollX(-2000);
        view.threadAutoReturnScrollX1.run();
        assertEquals(view.dataSet.maxX + 0.03 / 2, view.pixelToX(right), 1e-9);
        // zoomed out so far that the whole span fits: minX goes back to the left edge
        model.setScaleX(0.5);
        view.threadAutoReturnScrollX1.run();
        assertEquals(view.dataSet.minX - 0.03 / 0.5, view.pixelToX(left), 1e-9);
    }

    /** The Sundays at midnight that the current mapping puts inside the plot, as relative values. */
    private List<Double> visibleSundays() {
        double from = (Double) view.dataSet.getPoints().get(2), span = span();
        int top = view.graphModel.getPaddingTop() + 2, bottom = view.getHeight() - view.graphDefinition.margins.getBottom() - 2;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis((long) (from + view.pixelToY(bottom) * span));
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<Double> sundays = new ArrayList<>();
        for (; day.getTimeInMillis() < from + view.pixelToY(top) * span; day.add(Calendar.DAY_OF_MONTH, 1)) {
            double value = (day.getTimeInMillis() - from) / span;
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && value > view.pixelToY(bottom)) {
                sundays.add(value);
            }
        }
        return sundays;
    }

    /** Whether the frame has a grid line on each given week start and none half way to the next. */
    private boolean showsWeeks(Bitmap frame, List<Double> sundays) {
        if (frame == null || frame.getWidth() != view.getWidth()) {
            return false;
        }
        for (double sunday : sundays) {
            int mid = rowOf(sunday + 3.5 * 86400000d / span());
            if (Color.red(frame.getPixel(midX, rowOf(sunday))) >= 250
                    || (mid > view.graphModel.getPaddingTop() && frame.getPixel(midX, mid) != Color.WHITE)) {
                return false;
            }
        }
        return true;
    }

    private double span() {
        return (Double) view.dataSet.getPoints().get(3) - (Double) view.dataSet.getPoints().get(2);
    }

    private int rowOf(double value) {
        double atZero = view.pixelToY(0);
        return (int) Math.round((value - atZero) / (view.pixelToY(1) - atZero));
    }

    private void pinch(float y, float x0, float x1, float toX0, float toX1) throws Exception {
        send(MotionEvent.ACTION_DOWN, x0, y);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y, x1, y);
        send(MotionEvent.ACTION_MOVE, toX0, y, toX1, y);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), toX0, y, toX1, y);
        send(MotionEvent.ACTION_UP, toX0, y);
        view.DOUBLE_PRESS_TIME = 0;
    }

    /** Dispatches a touch with one or two pointers (x, y pairs), leaving the view's threads time to start. */
    private void send(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        ChartThreads.pause(30);
        ChartThreads.idle();
    }

}

/*
 * Draws a pannable, zoomable line chart on a SurfaceView from a render thread of its own and turns
 * touch gestures into viewport changes. startDrawing starts run on a new Thread. Each pass of run
 * takes one snapshot of viewportState (viewport plus cursor options), clips the series to the
 * visible x window with clipSeries and paints background, zones, axes, curves and an optional
 * moving average through the renderer objects before posting the canvas. onTouchEvent runs on the
 * UI thread and writes viewportState, the speed and pointer fields and the screenshot flag, and
 * run picks these up on its next pass. While a cursor is active, the plot is kept in cacheBitmap
 * and only the markers are redrawn over it, with the results handed to stateChangeHandler. The
 * list setters replace data, refit viewBounds and push its bounds into every series they touch.
 */
package Graph_v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import b3c.weighttracker.ui.R;

public class GraphSurfaceView extends SurfaceView implements Runnable {

    /**
     * Top offset in pixels. applyLevel hands it to viewportState, and from there it is subtracted
     * from the plot height in every pixel mapping.
     */
    int level = 5;
    /**
     * Vertical scale given to curveFitter.fitView and curveRenderer.drawCurves. setEchelleYDefaut
     * changes it and asks for a refit.
     */
    double yScale = 0.5;
    boolean ready = true;
    long temp_a = 0;
    long temp_b = 0;
    long temp_c = 0;
    float dpiMulY = 1;
    float dpiMulX = 1;
    boolean afficherLegendeSportNouriture = false;
    boolean busy = false;
    Paint mContentPaint = new Paint();
    /**
     * Set by prepareScreenshotPath. run then renders the next full frame into mainBuffer, saves it
     * and clears the flag. While it is set, further camera taps on ACTION_DOWN and
     * ACTION_POINTER_DOWN are ignored.
     */
    boolean drawScreenshot = false;
    String screenshotPath = "";
    /**
     * True only during a pass that is drawing the frame to be saved. run sets it when
     * drawScreenshot is seen and clears it after saveBitmap.
     */
    boolean isCapture = false;
    /**
     * Icon bitmaps and their hit boxes in screen pixels. The defaults of 20 are replaced by
     * initResources and setZoomdpi. fullScreenBitmap stays null until setBitmapFullScreen, and
     * while it is null its hit tests and drawing are skipped.
     */
    Bitmap cameraBitmap = null;
    int cameraBitmapWidth = 20;
    int cameraBitmapHeight = 20;
    int cameraBitmapX = 20;
    int cameraBitmapY = 20;
    Bitmap runBitmap = null;
    int runBitmapWidth = 20;
    int runBitmapHeight = 20;
    int runBitmapX = 20;
    int runBitmapY = 20;
    Bitmap burgerBitmap = null;
    int burgerBitmapWidth = 20;
    int burgerBitmapHeight = 20;
    int burgerBitmapX = 20;
    int burgerBitmapY = 20;
    Bitmap fullScreenBitmap = null;
    int fullScreenBitmapWidth = 20;
    int fullScreenBitmapHeight = 20;
    int fullScreenBitmapX = 20;
    int fullScreenBitmapY = 20;
    long temp_d = 0;
    FinishListener finishListener = null;
    StopListener stopListener = null;
    SeriesListener seriesListener = null;
    CurveListener curveListener = null;
    RedrawListener redrawListener = null;
    /**
     * Results from markerRenderer, written on the render thread just before stateChangeHandler
     * gets its message. stateChange tells which one is fresh: 1 for copiedPoints, 2 for
     * pointLists, 3 for the end of a touch.
     */
    List copiedPoints = null;
    List pointLists = null;
    int stateChange = 0;
    MessageListener messageListener = null;
    boolean markersDrawn = false;
    LabelListener labelListener = null;
    SelectionListener selectionListener = null;
    RangeListener rangeListener = null;
    ZoomListener zoomListener = null;
    ConfigMarker configMarker = null;

    Thread thread = null;
    boolean running = false;
    boolean paused = false;
    /**
     * run replaces the whole object with the result of curveFitter.fitView when redrawNeeded is
     * set, so no reference to it should be held across passes.
     */
    ViewportState viewportState = null;
    /**
     * Built while dpiMulX and dpiMulY still hold 1. setZoomdpi later passes the real multipliers
     * through setDensity.
     */
    ChartConfig chartConfig = new ChartConfig(dpiMulX, dpiMulY);
    List seriesList = new ArrayList();
    /**
     * Series handed to markerRenderer. In a cursor frame built in full it holds the averaged
     * slices followed by the clipped lines. In a frame without a cursor it holds only the averaged
     * slices when averaging is visible.
     */
    List listeDesSéries_DansLeModeDéveloper = new ArrayList();
    /**
     * Cleared once a full cursor frame has been copied into cacheBitmap. Every pass without a
     * cursor sets it again, so the next cursor frame rebuilds the cache from the current view.
     */
    boolean cacheInvalid = true;
    /**
     * mainBuffer and cacheBitmap match the view size and are created in run while cacheReady is
     * false. onMeasure clears cacheReady, so a size change makes run create them again.
     */
    Bitmap mainBuffer = null;
    Bitmap cacheBitmap = null;
    Bitmap bgCacheBitmap = null;
    boolean cacheReady = false;
    int count = 0;
    /**
     * Cleared at the start of every pass. curveRenderer.buildPaths fills it before
     * averageRenderer.drawSeries reads it in the same pass.
     */
    ArrayList pathArrayList = new ArrayList();
    List listeDesZones = new ArrayList();
    List listeDesLignes = new ArrayList();
    List listeDesZonesY = new ArrayList();
    /**
     * Data bounds. toList yields four values, and every series gets them through setBounds in the
     * index order 1, 3, 0, 2.
     */
    ViewBounds viewBounds = new ViewBounds();
    BackgroundRenderer bgRenderer = new BackgroundRenderer();
    CurveRenderer curveRenderer = new CurveRenderer();
    LabelledLineRenderer lineRenderer = new LabelledLineRenderer();
    PlotRenderer plotRenderer = new PlotRenderer();
    SeriesRenderer averageRenderer = new SeriesRenderer();
    RendererStub bulletRenderer = new RendererStub();
    AxisRenderer axisRenderer = new AxisRenderer();
    DemoThread demo = new DemoThread(this);
    GraphMarkerRenderer markerRenderer = new GraphMarkerRenderer();
    AxisTitleRenderer titleRenderer = new AxisTitleRenderer();
    CurveFitter curveFitter = new CurveFitter();
    /**
     * Set by requestRedraw and setEchelleYDefaut. run calls curveFitter.fitView once, then clears
     * it.
     */
    boolean redrawNeeded = false;
    /**
     * Passed into every PlotOptions and into rangeListener. Only setReactionAuTouch changes it
     * here.
     */
    int touchMode = 1;
    /**
     * Runnables that are each started on a new Thread when needed: free scroll, return from either
     * edge, long press, press return and double touch. Each is built with this view.
     */
    ScrollThread threadScroll = new ScrollThread(this);
    AnyEdgeReturnScrollThread threadAnyEdgeReturnScroll = new AnyEdgeReturnScrollThread(this);
    AutoReturnScrollThread threadAutoReturnScroll = new AutoReturnScrollThread(this);
    PressThread threadPress = new PressThread(this);
    PressReturnThread threadPressReturn = new PressReturnThread(this);
    /**
     * Set on each ACTION_DOWN: 0.5 when y is locked, otherwise the chart y at the vertical middle
     * of the plot.
     */
    double pressValueY = 0.5;
    /**
     * While false, ACTION_MOVE pans or pinches. While true, it moves the cursor instead. This file
     * only ever resets it to false.
     */
    boolean dragging = false;
    /**
     * While true, the long-press thread is neither started nor cancelled from touch handling.
     */
    boolean laissePress = false;
    boolean touchUP = false;
    int restorePosAfterIzoom = 0;
    /**
     * Last touch in pixels (ax, ay) and in chart units (px, py), written at the start of every
     * onTouchEvent.
     */
    double ax = 0;
    double ay = 0;
    double px = 0;
    double py = 0;
    /**
     * Time of the last ACTION_DOWN that was not a double touch. A new down within
     * doubletouchInterval of it counts as a double touch.
     */
    long when0 = 0;
    private long doubletouchInterval = 250;
    DoubleTouchReturnThread threadPressDouble = new DoubleTouchReturnThread(this);
    boolean bubbleOnly = false;
    /**
     * Pan speed in pixels per millisecond from the last single-finger move, clamped to the range
     * from -3 to 3. previousVitesse keeps the sample before it, and ACTION_UP restores that one.
     */
    double vitesse = 0;
    private double previousVitesse = 0;
    /**
     * x0 and y0 hold the last finger position, and each move takes its delta from them. The
     * pointer fields hold both fingers as seen at the previous pinch step.
     */
    double x0 = 0;
    double y0 = 0;
    double pointer0x = 0;
    double pointer0y = 0;
    double pointer1x = 0;
    double pointer1y = 0;

    /**
     * Time of the previous single-finger move, used to turn dx into a speed.
     */
    private long chrono = 0;

    /**
     * Number of days given to curveFitter.fitView at the next refit.
     */
    double dayCount = 5;

    /**
     * onTouchEvent and run send empty messages to these handlers. Any data a message stands for is
     * stored in fields before the send.
     */
    Handler stateChangeHandler = new StateChangeHandler(this);
    Handler runHandler = new RedrawHandler(this);
    Handler bulletHandler = new LongPressHandler(this);
    Handler mouseDownHandler = new TapHandler(this);
    SurfaceHolder holder;

    /**
     * A Surface constructor for just the minimal attributes.
     */
    public GraphSurfaceView(Context context) {
        // viewportState must exist before initResources, because applyLevel inside it calls
        // viewportState.setLevel.
        super(context, null, 0);
        viewportState = new ViewportState(level, chartConfig);

        // In a layout editor preview, resources are not decoded, so the icon bitmaps stay null.
        if (!isInEditMode()) {
            initResources();
        }

        holder = getHolder();
    }

    /**
     * A Surface constructor for specifying layout params.
     */
    public GraphSurfaceView(Context context, AttributeSet attrs) {
        // Same order as the one-argument constructor: viewport state first, then resources, then
        // the holder that run draws through.
        super(context, attrs, 0);
        viewportState = new ViewportState(level, chartConfig);

        if (!isInEditMode()) {
            initResources();
        }

        holder = getHolder();
    }

    /**
     * A Surface constructor for specifying style and layout params.
     */
    public GraphSurfaceView(Context context, AttributeSet attrs,
                            int defStyle) {
        // Same set-up as the other constructors, with the style forwarded to SurfaceView.
        super(context, attrs, defStyle);
        viewportState = new ViewportState(level, chartConfig);

        if (!isInEditMode()) {
            initResources();
        }

        holder = getHolder();
    }

    /**
     * Sets paint and margins, then decodes the icons and places their hit boxes. chartConfig.size
     * may still be unset here. onMeasure later calls setZoomdpi, which places the icons again from
     * the measured size.
     */
    private void initResources() {
        setDrawingCacheEnabled(true);
        // Default target for saveBitmap. prepareScreenshotPath replaces it with a timestamped name
        // before each capture.
        screenshotPath = Environment.getExternalStorageDirectory()
                + "/wt_screenshot.png";
        mContentPaint.setAntiAlias(true);
        mContentPaint.setFakeBoldText(true);
        mContentPaint
                .setShadowLayer(5.0f, 5.0f, 5.0f, Color.GRAY);
        mContentPaint.setColor(Color.DKGRAY);
        mContentPaint.setTextSize(30);

        // The bottom margin fits two title lines plus 10 px: a 30 px title gives ceil(30 * 2.2 + 10)
        // = 76. The left margin fits the text 000.0 plus 7 px. setZoomdpi repeats these three
        // lines, so change both together.
        chartConfig.margins.setBottom((int) Math.ceil(chartConfig.axis.getTitlePaint().getTextSize() * 2.2 + 10));
        chartConfig.margins.setRight(5);
        chartConfig.margins.setLeft((int) Math.ceil(chartConfig.axis.getTitlePaint().measureText("000.0") + 7));

        applyLevel();

        // On charge les bitmaps...
        burgerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.burger);
        burgerBitmapWidth = burgerBitmap.getWidth();
        burgerBitmapHeight = burgerBitmap.getHeight();
        burgerBitmapX = chartConfig.margins.getLeft();
        // Puts the burger icon's bottom edge on the top of the bottom margin. With height 800, a
        // bottom margin of 76 and a 40 px icon, y is 684.
        burgerBitmapY = chartConfig.size.getHeight() - chartConfig.margins.getBottom() - burgerBitmapHeight;

        runBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.run);
        runBitmapWidth = runBitmap.getWidth();
        runBitmapHeight = runBitmap.getHeight();
        runBitmapX = chartConfig.margins.getLeft();
        runBitmapY = chartConfig.margins.getBottom();

        cameraBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_camera_dk);
        cameraBitmapWidth = cameraBitmap.getWidth();
        cameraBitmapHeight = cameraBitmap.getHeight();
        cameraBitmapX = chartConfig.margins.getLeft();
        // Places the camera below the run icon area: twice the label offset plus the run icon
        // height. The same value is used for its touch hit box.
        cameraBitmapY = chartConfig.label.getOffset() * 2 + runBitmapHeight;

        // fullScreenBitmap is still null during construction. setBitmapFullScreen later calls
        // setZoomdpi, which runs the same placement against the right margin.
        if (fullScreenBitmap != null) {
            fullScreenBitmapWidth = fullScreenBitmap.getWidth();
            fullScreenBitmapHeight = fullScreenBitmap.getHeight();
            fullScreenBitmapX = chartConfig.size.getWidth() - chartConfig.margins.getRight() - fullScreenBitmapWidth;
            fullScreenBitmapY = chartConfig.margins.getBottom();
        }
    }

    /**
     * Reads the live viewportState, so touch code sees the latest pan and zoom. run uses the
     * overload below with its snapshot instead.
     */
    public double pixelToX(double touched_x) {
        double zoomX = viewportState.getZoomX();
        int marginLeft = chartConfig.margins.getLeft();
        int marginRight = chartConfig.margins.getRight();

        int plotWidth = chartConfig.size.getWidth() - marginLeft - marginRight;
        // Maps a screen x to a chart x. The plot width excludes the left and right margins. Moving
        // across the full plot width changes the result by 1 / getZoomX(). With width 1000, left 60 and
        // right 5 the plot is 935 px; with getValueX() 1, getPixelX() 0 and getZoomX() 1, x 60 gives 1.0
        // and x 995 gives 2.0.
        double valueX = viewportState.getValueX() - ((viewportState.getPixelX() - touched_x + marginLeft) / plotWidth) / zoomX;
        return valueX;
    }

    /**
     * Same mapping as the one-argument form but against a given viewport and config. This lets run
     * place its x window with the same snapshot it draws with.
     */
    public double pixelToX(double touched_x, Viewport viewport, ChartConfig chartConfig) {
        double zoomX = viewport.getZoomX();
        int marginLeft = chartConfig.margins.getLeft();
        int marginRight = chartConfig.margins.getRight();

        int plotWidth = chartConfig.size.getWidth() - marginLeft - marginRight;
        double valueX = viewport.getValueX() - ((viewport.getPixelX() - touched_x + marginLeft) / plotWidth) / zoomX;
        return valueX;
    }

    /**
     * Builds one clone per series holding only the points that reach the window from minX to maxX,
     * plus one neighbour on each side. Lines therefore run off both edges instead of stopping at
     * the first and last visible point. The x tests read getPlotPoints() while the kept points
     * come from getPoints(), so the first must be at least as long and both index-aligned. Each
     * result gets bounds taken from bounds in the order 1, 3, 0, 2.
     */
    public List clipSeries(List source, List bounds,
                           double minX, double maxX) {
        // go through the series and clip each point list against
        // the min/max bounds, returning the new clipped list

        List returnlines = new ArrayList();
        DataPoint pointBeforeFirst = null;
        boolean noSeriesAdded = true;
        Series series = null;
        // rightmost point left of minX, used when no series has a point in range
        DataPoint memoPremierPoint = null;
        for (int i = 0; i < source.size(); i++) {
            boolean first = true;
            // The loop counts over source but reads seriesList. run passes seriesList as source,
            // so both are the same list there.
            List pointsSlope = ((Series) seriesList.get(i)).getPlotPoints();
            List pointsLine = ((Series) seriesList.get(i)).getPoints();
            series = null;
            try {
                series = ((Series) seriesList.get(i)).clone();
            } catch (CloneNotSupportedException ex) {

                Log.d("DEBUG", "CloneNotSupportedException");
            }

            if (((Series) seriesList.get(i)).getPoints().size() > 0) {
                // The default neighbour is the first point. If that point is already inside the
                // window, the j != 0 test below keeps it from being added twice.
                pointBeforeFirst = (DataPoint) pointsLine.get(0);
            }
            for (int j = 0; j < pointsLine.size(); j++) {
                // Points left of minX only move the neighbour forward. With plot x of 0.1, 0.3,
                // 0.5, 0.7 and 0.9 and a window from 0.4 to 0.6, it ends on 0.3. The next point
                // adds 0.3 and 0.5, and 0.7 is then added as the right neighbour before the break.
                if (((DataPoint) pointsSlope.get(j)).getX() < minX) {
                    pointBeforeFirst = (DataPoint) pointsLine.get(j);
                    if (memoPremierPoint == null) {
                        memoPremierPoint = pointBeforeFirst;
                    }
                    if (memoPremierPoint.getX() < pointBeforeFirst.getX()) {
                        memoPremierPoint = pointBeforeFirst;
                    }
                    continue;
                }

                // The first point past maxX is kept and ends the scan. If no point fell inside the
                // window, first is still true and the left neighbour goes in too: points at 0.3
                // and 0.7 with a window from 0.4 to 0.6 give those two points.
                if (((DataPoint) pointsSlope.get(j)).getX() > maxX) {
                    if (first == true) {
                        series.addPoint(pointBeforeFirst);
                    }
                    DataPoint point = (DataPoint) pointsLine.get(j);
                    series.addPoint(point);
                    break;
                }

                if (first == true && j != 0) {
                    series.addPoint(pointBeforeFirst);
                }
                DataPoint point = (DataPoint) pointsLine.get(j);
                first = false;
                series.addPoint(point);
            }
            // A series whose points all lie left of minX ends empty and is left out.
            if (series.getPoints().size() != 0) {
                returnlines.add(series);
                noSeriesAdded = false;
            }
        }
        // When no series kept any point, the last clone gets the rightmost point left of the
        // window, if there is one. One series is then still returned and drawn.
        if (noSeriesAdded == true && memoPremierPoint != null) {
            series.addPoint(memoPremierPoint);
            returnlines.add(series);
        }
        for (int i = 0; i < returnlines.size(); i++) {
            ((Series) returnlines.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        return returnlines;
    }

    /**
     * Asks run to refit the viewport. The next pass calls curveFitter.fitView and clears the flag.
     */
    public void requestRedraw() {
        redrawNeeded = true;
    }

    /**
     * Called on the render thread. PNG is lossless, so the quality value has no effect. The stream
     * is closed in finally even when compress throws. runHandler hears only of a write that
     * succeeded, and any exception is printed so the render loop goes on.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            FileOutputStream fOut = new FileOutputStream(screenshotPath);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } finally {
                fOut.close();
            }
            runHandler.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAxisLabel(String label, String unit) {
        chartConfig.titles.setText(label);
        chartConfig.titles.setUnit(unit);
    }


    public double pixelToY(double touched_y) {
        double zoomY = viewportState.getZoomY();
        // This local level comes from viewportState and shadows the field of the same name.
        double level = viewportState.getLevel();
        double bottomMargin = chartConfig.margins.getBottom();
        double plotHeight = chartConfig.size.getHeight() - level - bottomMargin;
        // Maps a screen y to a chart y. Screen y grows downward, so it is flipped against the view
        // height. The plot height excludes level and the bottom margin: with height 800, level 5 and
        // bottom margin 50 it is 745 px, and its full height spans 1 / getZoomY() in chart units.
        double valueY = viewportState.getValueY() - ((bottomMargin + viewportState.getPixelY() - (-touched_y + chartConfig.size.getHeight())) / plotHeight) / zoomY;
        return valueY;
    }

    /**
     * The name uses day, month, year, hours, minutes and seconds, so two captures in the same
     * second share a file. Setting drawScreenshot makes the next pass of run render into
     * mainBuffer and save it.
     */
    public void prepareScreenshotPath() {
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss")
                .format(new Date());
        screenshotPath = Environment.getExternalStorageDirectory()
                + "/wt_screenshot_" + timeStamp + ".png";
        drawScreenshot = true;

    }

    /**
     * Pushes the level field into viewportState and into restorePosAfterIzoom. initResources and
     * setZoomdpi both call it after changing margins.
     */
    public void applyLevel() {
        viewportState.setLevel(level);
        restorePosAfterIzoom = level;
    }

    /**
     * Ends a touch from code with the same cursor reset ACTION_UP uses. Unlike ACTION_UP, it
     * leaves vitesse and touchUP unchanged.
     */
    public void releaseTouch() {
        Log.d("ACTION_UP", "ACTION_UP");
        restorePosAfterIzoom = level;
        if (laissePress == false) {
            try {
                Log.d("ACTION_UP", "threadPress.cancel();");
                // A NullPointerException from cancel is ignored, as it is at every other cancel
                // and stop call in this file.
                threadPress.cancel();
            } catch (NullPointerException ex) {

            }
        }
        dragging = false;
        viewportState.setCursor(new PlotOptions(0, 0, 0, 0, 0,
                0, 0, 0, false, false, false, touchMode, dragging));
    }

    @Override
    public void draw(Canvas canvas) {
        Log.d("TempsDex", "draw");
        super.draw(canvas);
    }

    /**
     * Must follow startDrawing, since thread is null otherwise. Clearing running lets the loop in
     * run finish its current pass. join is retried after each interrupt until the render thread
     * has ended, so no pass can still be drawing when this returns.
     */
    public void stopDrawing() {
        Log.d("stopDraw", "stopDraw");
        try {
            threadScroll.stop();
        } catch (NullPointerException ex) {

        }
        Log.d("stopDraw", "stopDraw2");
        running = false;
        Log.d("stopDraw", "stopDraw3");
        boolean retry = true;
        Log.d("stopDraw", "stopDraw4");
        while (retry) {
            Log.d("stopDraw", "stopDraw5");
            try {
                Log.d("stopDraw", "stopDraw6");
                thread.join();
                Log.d("stopDraw", "stopDraw7");
                retry = false;
                Log.d("stopDraw", "stopDraw8");
            } catch (InterruptedException e) {
                Log.d("stopDraw", "stopDraw9");
            }
            Log.d("stopDraw", "stopDraw10");
        }

        // Dropping the reference lets startDrawing build a new Thread, since a Thread can be
        // started only once.
        thread = null;
    }

    /**
     * running is set before start so the loop in run is entered at once.
     */
    public void startDrawing() {
        running = true;

        thread = new Thread(this);
        thread.start();
    }

    /**
     * Picks one animation. If the right plot edge lies past viewBounds.relativeMaxX, the right-edge
     * return runs; if the left edge lies before viewBounds.relativeMinX, the left-edge return runs;
     * otherwise the free scroll runs. Each runs on a new Thread. The tolerance terms are
     * multiplied by 0.0, so the bounds themselves are the limits.
     */
    public void scrollBackIfNeeded() {
        Log.d("ScrollBackifNeed", "ScrollBackifNeed");
        int level = viewportState.getLevel();
        int marginLeft = chartConfig.margins.getLeft();
        int marginBottom = chartConfig.margins.getBottom();
        int marginRight = chartConfig.margins.getRight();
        int plotHeight = chartConfig.size.getHeight() - level - marginBottom;
        int plotWidth = chartConfig.size.getWidth() - marginLeft - marginRight;
        // The first element of a snapshot is the Viewport and the second the PlotOptions cursor.
        Viewport viewport = (Viewport) viewportState.snapshot().get(0);
        // Maps the right edge of the plot, marginLeft plus plotWidth in pixels, to chart x to
        // compare it with the bounds.
        if (pixelToX(plotWidth + marginLeft) > viewBounds.relativeMaxX + 1.0 / viewport.getZoomX() * 0.0) {
            Log.d("ScrollBackifNeed", "threadThreadAnyEdgeReturnScroll");
            Thread threadThreadAnyEdgeReturnScroll = new Thread(threadAnyEdgeReturnScroll);
            threadThreadAnyEdgeReturnScroll.start();
        } else if (pixelToX(marginLeft) < viewBounds.relativeMinX - 1.0 / viewport.getZoomX() * 0.0) {
            Log.d("ScrollBackifNeed", "threadThreadAutoReturnScroll");
            Thread threadThreadAutoReturnScroll = new Thread(threadAutoReturnScroll);
            threadThreadAutoReturnScroll.start();
        } else {
            Log.d("ScrollBackifNeed", "threadThreadScroll");
            Thread threadThreadScroll = new Thread(threadScroll);
            threadThreadScroll.start();
        }
    }

    public boolean getisItOK() {
        return this.running;
    }

    /**
     * Counts days from the current data bounds and a fresh snapshot, all through
     * curveFitter.countDays.
     */
    public double getnombredeJourSurLeGraph() {
        List bounds = viewBounds.toList();
        Viewport viewport = (Viewport) viewportState.snapshot().get(0);
        return curveFitter.countDays(bounds, viewport, chartConfig);
    }


    /**
     * Accepts whatever size the parent offers and stores it in chartConfig.size. It then centres
     * the view vertically, recomputes margins and icon positions through setZoomdpi, and marks the
     * buffers for recreation at the new size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // We fill the whole screen.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // setMeasuredDimension must be called from onMeasure, or the platform throws.
        setMeasuredDimension(width, height);
        chartConfig.size.setWidth(width);
        chartConfig.size.setHeight(height);
        Log.d("G_v0", "width = " + width + "  height = " + height);
        int level = viewportState.getLevel();
        int marginLeft = chartConfig.margins.getLeft();
        int marginBottom = chartConfig.margins.getBottom();
        int marginRight = chartConfig.margins.getRight();
        int plotHeight = chartConfig.size.getHeight() - level - marginBottom;
        int plotWidth = chartConfig.size.getWidth() - marginLeft - marginRight;
        // plotHeight / 2 is integer division: a 745 px plot gives 372.
        viewportState.setPosition(plotHeight / 2, 0.5);
        float dpiArray[] = {dpiMulX, dpiMulY};
        setZoomdpi(dpiArray);
        cacheReady = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Index of the pointer that caused the action, taken from the action bits. The id is then
        // read for the hit tests below.
        final int pointerIdx = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIdx);
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        int pointCnt = event.getPointerCount();
        double touched_x = event.getX();
        double touched_y = event.getY();
        // getX() and getY() with no argument read the first pointer. Every branch therefore starts
        // from that pointer's chart values.
        double actualValueX = pixelToX(touched_x);
        double actualValueY = pixelToY(touched_y);
        this.ax = touched_x;
        this.ay = touched_y;
        this.px = actualValueX;
        this.py = actualValueY;
        final int level = viewportState.getLevel();
        final int marginLeft = chartConfig.margins.getLeft();
        final int marginBottom = chartConfig.margins.getBottom();
        final int marginRight = chartConfig.margins.getRight();
        final int plotHeight = chartConfig.size.getHeight() - level - marginBottom;
        final int plotWidth = chartConfig.size.getWidth() - marginLeft - marginRight;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("ACTION_DOWN", "ACTION_DOWN");
                try {
                    Log.d("onTouchEvent", "touched_x = " + touched_x + " touched_y = " + touched_y);
                    // Strict bounds, so a touch on the icon's edge misses. The drawScreenshot test
                    // stops a second tap from restarting a capture that is still pending.
                    if (event.getX(pointerId) > cameraBitmapX && event.getX(pointerId) < cameraBitmapX + cameraBitmapWidth && event.getY(pointerId) > cameraBitmapY && event.getY(pointerId) < cameraBitmapY + cameraBitmapHeight && drawScreenshot == false) {
                        Toast.makeText(getContext(), "Screenshot", Toast.LENGTH_LONG).show();
                        prepareScreenshotPath();
                    }
                } catch (IllegalArgumentException ex) {
                    Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                    return true;
                }
                // A tap on the full-screen icon is passed on through mouseDownHandler.
                if (fullScreenBitmap != null) {
                    try {
                        Log.d("onTouchEvent", "touched_x = " + event.getX(pointerId) + " touched_y = " + event.getY(pointerId));
                        if (event.getX(pointerId) > fullScreenBitmapX && event.getX(pointerId) < fullScreenBitmapX + fullScreenBitmapWidth && event.getY(pointerId) > fullScreenBitmapY && event.getY(pointerId) < fullScreenBitmapY + fullScreenBitmapHeight) {
                            Log.d("onTouchEvent", "touched_x = " + touched_x + " touched_y = " + touched_y);
                            mouseDownHandler.sendEmptyMessage(0);
                        }
                    } catch (IllegalArgumentException ex) {
                        Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                        return true;
                    }
                }
                // Start a new single touch drag
                vitesse = 0;
                previousVitesse = 0;

                // Every running scroll and return animation is stopped so the finger takes over
                // the viewport.
                try {
                    threadScroll.stop();
                } catch (NullPointerException ex) {

                }
                try {
                    threadAnyEdgeReturnScroll.stop();
                } catch (NullPointerException ex) {

                }
                try {
                    threadAutoReturnScroll.stop();
                } catch (NullPointerException ex) {

                }
                try {
                    threadPressDouble.stop();
                } catch (NullPointerException ex) {

                }

                if (chartConfig.yLock.isLocked())

                    pressValueY = 0.5;
                else
                    pressValueY = pixelToY(level + plotHeight / 2.0);
                if (laissePress == false) {
                    Thread threadPressA = new Thread(threadPress);
                    threadPressA.start();
                }

                long when = System.currentTimeMillis();
                // A down within 250 ms of the last one counts as a double touch: taps at 1000 and
                // 1200 ms differ by 200. The early return skips updating when0 and the anchor, so
                // the time is still measured from the earlier tap.
                if (when - when0 <= doubletouchInterval) {
                    Log.d("DOUBLE_PRESS_INTERVAL", "DOUBLE_PRESS_INTERVAL");
                    if (laissePress == false)
                        try {
                            threadPress.cancel();
                        } catch (NullPointerException ex) {

                        }
                    Thread threadPressDouble2 = new Thread(threadPressDouble);
                    threadPressDouble2.start();
                    return true;
                }
                when0 = when;
                this.x0 = touched_x;
                this.y0 = touched_y;
                // Anchor for later moves: the chart value under the finger plus its plot position.
                // x is counted from the left margin, and y is counted upward, being 0 at touched_y
                // = level + plotHeight.
                viewportState.setRect(actualValueX, actualValueY,
                        touched_x - marginLeft, plotHeight
                                - (touched_y - level));
                // The cursor carries the touched chart values, and run reads it from the next
                // snapshot.
                viewportState.setCursor(new PlotOptions(actualValueX, 0,
                        actualValueY, 0, 0, 0, 0, 0, false,
                        true, false, this.touchMode, dragging));
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("ACTION_MOVE", "ACTION_MOVE");

                // Deltas from the last handled position, rounded to whole pixels.
                long dx = Math.round(touched_x - this.x0);
                long dy = Math.round(touched_y - this.y0);
                // A move of more than 3 px on either axis cancels the pending long press: 4 px
                // cancels it, 3 px does not.
                if ((Math.abs(dx) > 3 || Math.abs(dy) > 3) && dragging == false && laissePress == false) {
                    try {
                        threadPress.cancel();
                    } catch (NullPointerException ex) {

                    }
                }
                if (dragging == false) {

                    Viewport viewport = (Viewport) viewportState.snapshot().get(0);
                    if (pointCnt > 1) {
                        if (laissePress == false) {
                            try {
                                threadPress.cancel();
                            } catch (NullPointerException ex) {

                            }
                        }
                        double x1 = 0;
                        double y1 = 0;
                        double x2 = 0;
                        double y2 = 0;
                        try {
                            x1 = event.getX(event.getPointerId(1));
                            y1 = event.getY(event.getPointerId(1));
                            x2 = event.getX(event.getPointerId(0));
                            y2 = event.getY(event.getPointerId(0));
                        } catch (Exception ex) {
                            Log.d("DEBUG", "01 event.getPointerId(0)");
                            return true;
                        }
                        // Pinching clears the speed so no fling follows the lift.
                        vitesse = 0;
                        previousVitesse = 0;
                        double distx = (x2 - x1);
                        double disty = (y2 - y1);
                        double pdistx = (pointer0x - pointer1x);
                        double pdisty = (pointer0y - pointer1y);
                        // The zoom factor is the current finger spread over the previous one.
                        // Fingers 200 px apart that are now 300 px apart give 1.5, and getZoomX() is
                        // multiplied by 1.5.
                        double zoomRatioX = (distx / pdistx);
                        double zoomRatioY = (disty / pdisty);

                        List zoomRange = new ArrayList();
                        List bounds = viewBounds.toList();

                        Viewport viewportZoom = (Viewport) viewportState.snapshot().get(0);

                        // Index 0 is the upper zoom limit and index 1 the lower. With limits 4 and
                        // 0.5, a zoom of 3 times 1.5 gives 4.5, which becomes 4.
                        zoomRange = curveFitter.rangeForDays(bounds, viewportZoom, chartConfig);

                        double deltax = viewport.getZoomX() * zoomRatioX;
                        double deltay = viewport.getZoomY() * zoomRatioY;

                        // keep the horizontal zoom between the allowed limits
                        if (deltax > (Double) zoomRange.get(0)) {
                            deltax = (Double) zoomRange.get(0);
                        }
                        if (deltax < (Double) zoomRange.get(1)) {
                            deltax = (Double) zoomRange.get(1);
                        }
                        // Fingers less than 150 px apart horizontally leave x zoom and shift
                        // alone. The pointer fields are still updated below.
                        float valeurDeToucherArbitraire = 150;
                        if (Math.abs((float) (x2 - x1)) >= valeurDeToucherArbitraire) {
                            viewportState.setZoomX(Math.abs(deltax));
                            // Shifts by the move of the finger midpoint. An old midpoint of 200
                            // and a new one of 230 give -30, so shiftX(30) moves the chart with
                            // the fingers.
                            double tempxDoubleTouch = pointer0x + (pointer1x - pointer0x) / 2 - ((x1 - x2) / 2 + x2);
                            Log.d("DEBUG", "dxDoubletouch = !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + tempxDoubleTouch);
                            viewportState.shiftX(-tempxDoubleTouch);
                        }
                        if (chartConfig.yLock.isLocked() == false && Math.abs((float) (y2 - y1)) >= valeurDeToucherArbitraire) {
                            viewportState.setZoomY(Math.abs(deltay));
                            // The sign is the reverse of the x case, matching shiftY(-dy) in the
                            // single-finger drag, because screen y grows downward.
                            double tempyDoubleTouch = pointer0y + (pointer1y - pointer0y) / 2 - ((y1 - y2) / 2 + y2);
                            Log.d("DEBUG", "dyDoubletouch = " + tempyDoubleTouch);

                            viewportState.shiftY(tempyDoubleTouch);
                        }

                        // These become the baseline for the ratio and the midpoint at the next
                        // move event.
                        pointer0x = x2;
                        pointer0y = y2;
                        pointer1x = x1;
                        pointer1y = y1;


                    } else {
                        // slow the scroll down when going past the view bounds
                        if (pixelToX(marginLeft + plotWidth) > viewBounds.relativeMaxX + 0 * (1 / viewport.getZoomX()) && dx < 0) {
                            // dx is a long, so the division truncates: -31 becomes -10.
                            dx = dx / 3;
                        }
                        if (pixelToX(marginLeft) < viewBounds.relativeMinX - 0 * (1 / viewport.getZoomX()) && dx > 0) {

                            dx = dx / 3;
                        }
                        // Pans by raw pixels. y moves only while the y axis is unlocked.
                        viewportState.shiftX(dx);
                        if (chartConfig.yLock.isLocked() == false)
                            viewportState.shiftY(-dy);
                        double deltax = dx;
                        // Elapsed milliseconds since the previous move. Two moves in the same
                        // millisecond give an infinite speed, which the clamp below turns into
                        // plus or minus 3.
                        long chrono = System.currentTimeMillis() - this.chrono;
                        this.chrono = System.currentTimeMillis();

                        previousVitesse = vitesse;
                        vitesse = deltax / chrono;
                        // 45 px in 10 ms gives 4.5, which is clamped to 3.
                        if (vitesse < 0 && vitesse < -1 * 3) {
                            vitesse = -1 * 3;
                        }
                        if (vitesse > 0 && vitesse > 3) {
                            vitesse = 3;
                        }

                    }


                } else {
                    // With two fingers the cursor gets both chart positions, with the larger x in
                    // the first pair. One finger sets a single cursor point.
                    if (pointCnt > 1) {

                        double x1 = 0;
                        double y1 = 0;
                        double x2 = 0;
                        double y2 = 0;
                        try {
                            x1 = event.getX(event.getPointerId(1));
                            y1 = event.getY(event.getPointerId(1));
                            x2 = event.getX(event.getPointerId(0));
                            y2 = event.getY(event.getPointerId(0));
                        } catch (Exception ex) {
                            Log.d("DEBUG", "01 event.getPointerId(0)");
                            return true;
                        }

                        double valeurX1 = pixelToX(x1);
                        double valeurY1 = pixelToY(y1);
                        double valeurX0 = pixelToX(x2);
                        double valeurY0 = pixelToY(y2);
                        if (0 <= valeurX1 - valeurX0) {
                            viewportState.setCursor(new PlotOptions(valeurX1,
                                    0, valeurY1, 0, valeurX0, 0, valeurY0, 0, true,
                                    true, false, this.touchMode, dragging));
                        } else {
                            viewportState.setCursor(new PlotOptions(valeurX0,
                                    0, valeurY0, 0, valeurX1, 0, valeurY1, 0, true,
                                    true, false, this.touchMode, dragging));
                        }


                    } else {
                        viewportState.setCursor(new PlotOptions(actualValueX,
                                0, actualValueY, 0, 0, 0, 0, 0, false,
                                true, false, this.touchMode, dragging));
                    }
                    // Listeners get the touch in text form and as chart values on every cursor
                    // move.
                    if (labelListener != null) {
                        double newActualValueX = actualValueX;
                        String cString = "touched_x =" + touched_x + " touched_y = " + touched_y + " CourbeValeurX = " + newActualValueX;
                        labelListener.onLabel(cString);
                    }
                    if (rangeListener != null) {

                        rangeListener.onRangeChanged(actualValueX, actualValueY, this.touchMode, dragging);
                    }
                }
                // Storing the position here makes the next move's dx and dy incremental.
                this.x0 = touched_x;
                this.y0 = touched_y;

                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {

                // Start multi-touch
                Log.d("ACTION_POINTER_DOWN", "ACTION_POINTER_DOWN");

                try {
                    Log.d("onTouchEvent", "touched_x = " + event.getX(pointerId) + " touched_y = " + event.getY(pointerId));
                    // The camera hit test is repeated for a second finger going down, so a tap by
                    // that finger also starts a capture.
                    if (event.getX(pointerId) > cameraBitmapX && event.getX(pointerId) < cameraBitmapX + cameraBitmapWidth && event.getY(pointerId) > cameraBitmapY && event.getY(pointerId) < cameraBitmapY + cameraBitmapHeight) {

                        Log.d("onTouchEvent", "touched_x = " + touched_x + " touched_y = " + touched_y);
                        if (drawScreenshot == false) {
                            Toast.makeText(getContext(), "Screenshot", Toast.LENGTH_LONG).show();
                            prepareScreenshotPath();
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                    return true;
                }
                if (fullScreenBitmap != null) {
                    try {
                        Log.d("onTouchEvent", "touched_x = " + event.getX(pointerId) + " touched_y = " + event.getY(pointerId));
                        if (event.getX(pointerId) > fullScreenBitmapX && event.getX(pointerId) < fullScreenBitmapX + fullScreenBitmapWidth && event.getY(pointerId) > fullScreenBitmapY && event.getY(pointerId) < fullScreenBitmapY + fullScreenBitmapHeight) {
                            Log.d("onTouchEvent", "touched_x = " + touched_x + " touched_y = " + touched_y);
                            mouseDownHandler.sendEmptyMessage(0);
                        }
                    } catch (IllegalArgumentException ex) {
                        Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                        return true;
                    }
                }


                // Reset the multi-touch state
                if (pointCnt > 1) {
                    double x1 = 0;
                    double y1 = 0;
                    double valeurX1 = 0;
                    double valeurY1 = 0;
                    double x0 = 0;
                    double y0 = 0;
                    double valeurX0 = 0;
                    double valeurY0 = 0;
                    try {
                        x1 = event.getX(event.getPointerId(1));
                        y1 = event.getY(event.getPointerId(1));
                        valeurX1 = pixelToX(x1);
                        valeurY1 = pixelToY(y1);
                        x0 = event.getX(event.getPointerId(0));
                        y0 = event.getY(event.getPointerId(0));
                        valeurX0 = pixelToX(x0);
                        valeurY0 = pixelToY(y0);
                    } catch (IllegalArgumentException ex) {
                        Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                        return true;
                    }
                    this.pointer0x = x0;
                    this.pointer0y = y0;
                    this.pointer1x = x1;
                    this.pointer1y = y1;
                    viewportState.setRect(valeurX0 + (valeurX1 - valeurX0) / 2, (valeurY1 - valeurY0) / 2 + valeurY0,
                            (x1 - x0) / 2 + x0 - marginLeft, plotHeight
                                    - ((y1 - y0) / 2 + y0 - level));
                }
                return true;


            }

            case MotionEvent.ACTION_POINTER_UP:
                Log.d("ACTION_POINTER_UP", "ACTION_POINTER_UP pointCnt = " + pointCnt);
                // Only the change from two fingers to one re-anchors. Lifts with more fingers down
                // fall through to the final return.
                if (pointCnt != 2)
                    break;
                if (pointerIdx > 1) {
                    return true;
                }
                double x;
                double y;
                try {
                    if (pointerIdx == 0) {
                        x = event.getX(event.getPointerId(1));
                        y = event.getY(event.getPointerId(1));
                    } else {
                        x = event.getX(event.getPointerId(0));
                        y = event.getY(event.getPointerId(0));
                    }
                } catch (Exception ex) {
                    Log.d("DEBUG", "01 event.getPointerId(0)");

                    return true;
                }
                double x2 = pixelToX(x);
                double y2 = pixelToY(y);

                // These assign the x0 and y0 fields, since no local of that name is in scope here.
                // The remaining finger becomes the drag anchor, so the next move is measured from
                // it.
                x0 = x;
                y0 = y;
                viewportState.setRect(x2, y2, x
                                - marginLeft,
                        plotHeight - (y - level));
                break;

            case MotionEvent.ACTION_OUTSIDE:
                Log.d("ACTION_OUTSIDE", "ACTION_OUTSIDE");
                return true;
            // break reaches the shared log and return below, as ACTION_POINTER_UP does.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP: {

                // Keeps the speed from the move before the last one, dropping the final sample
                // taken at lift-off.
                vitesse = previousVitesse;
                Log.d("ACTION_UP", "ACTION_UP");
                if (laissePress == false) {
                    try {
                        Log.d("ACTION_UP", "threadPress.cancel();");
                        threadPress.cancel();
                    } catch (NullPointerException ex) {

                    }
                }
                // touchUP is not set while bubbleOnly is true.
                if (bubbleOnly == false) {
                    touchUP = true;
                }

                dragging = false;

                viewportState.setCursor(new PlotOptions(0, 0, 0, 0, 0,
                        0, 0, 0, false, false, false, this.touchMode, dragging));
                return true;
            }
            default:
                return true;
        }
        // Reached only through break, from ACTION_POINTER_UP and ACTION_CANCEL.
        Log.d("ACTION_CANCEL", "ACTION_CANCEL");
        return true; // processed
    }

    @Override
    public void run() {

        while (running) {

            // While the surface is not valid the loop spins without drawing until it becomes valid
            // or running is cleared.
            if (!holder.getSurface().isValid()) {
                continue;
            }

            List bounds = viewBounds.toList();

            // One snapshot per pass keeps the viewport and cursor of a frame consistent while
            // touches change viewportState.
            List snapshot = viewportState.snapshot();
            final Viewport viewport = (Viewport) snapshot.get(0);


            if (redrawNeeded) {

                // The refit replaces viewportState, but this pass still draws with the snapshot
                // taken above. The new fit shows from the next pass.
                viewportState = curveFitter.fitView(dayCount, bounds, viewport, chartConfig, yScale);

                redrawNeeded = false;
            }

            Canvas canvas = holder.lockCanvas();


            PlotOptions cursor = (PlotOptions) snapshot.get(1);
            final boolean cursorActive = cursor.isCursorActive();

            final double scaleX = viewport.getZoomX();
            // Taken from the snapshot and shadowing the field, so all layout in this pass matches
            // the viewport.
            final ChartConfig chartConfig = viewport.getChartConfig();
            final int topOffset = viewport.getLevel();
            final int marginLeft = chartConfig.margins.getLeft();
            final int marginBottom = chartConfig.margins.getBottom();
            final int marginRight = chartConfig.margins.getRight();
            final int plotHeight = chartConfig.size.getHeight() - topOffset - marginBottom;
            final int plotWidth = chartConfig.size.getWidth() - marginLeft - marginRight;
            // Visible x window in chart units: the chart x at the left and right edges of the
            // plot.
            double xMin = pixelToX(marginLeft, viewport, chartConfig);
            double xMax = pixelToX(marginLeft + plotWidth, viewport, chartConfig);

            // When the left edge maps to exactly 0, the pass posts the canvas without drawing and
            // starts over.
            if (xMin == 0) {
                holder.unlockCanvasAndPost(canvas);
                Log.d("DEBUG", "BUGGGGGGGG 02");


                continue;
            }
            List lines = clipSeries(seriesList, bounds, xMin, xMax);
            // createBitmap throws for a zero width or height, for example before layout. The pass
            // then posts the canvas and retries on the next pass.
            if (!cacheReady) {

                try {
                    mainBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    cacheReady = true;
                } catch (Exception ex) {
                    holder.unlockCanvasAndPost(canvas);

                    continue;
                }
            }
            // Pan offset in pixels. With no pan, deltaX and deltaY are 0, and the origin is the
            // bottom-left corner of the plot: with a left margin of 60, level 5 and plotHeight 745
            // that is (60, 750).
            double deltaX = 0 + viewport.getPixelX() - viewport.getOffsetX();
            double deltaY = viewport.getPixelY() - viewport.getOffsetY();

            float originX = (float) deltaX + marginLeft;
            float originY = (float) -deltaY + topOffset + plotHeight;
            pathArrayList.clear();


            // From here this pass draws into mainBuffer, which is saved once drawing ends.
            if (drawScreenshot == true) {
                canvas.setBitmap(mainBuffer);
                isCapture = true;
            }

            if (cursorActive) {

                if (!cacheInvalid && !isCapture) {
                    // reuse the cached plot and only draw the markers on top
                    canvas.translate(originX, originY);
                    canvas.drawColor(Color.WHITE);

                    // The offsets undo the translate: originX - marginLeft - deltaX is 0 and
                    // originY + deltaY - topOffset - plotHeight is 0, so the cached image lands at
                    // the screen origin.
                    canvas.drawBitmap(cacheBitmap, (float) (-marginLeft - deltaX), (float) (deltaY - topOffset - plotHeight), null);
                    canvas = markerRenderer.draw(bounds, cursor, listeDesSéries_DansLeModeDéveloper, listeDesZones, canvas, viewport, chartConfig);
                    markersDrawn = true;
                    // Marker results go to stateChangeHandler with stateChange 1 for copied points
                    // or 2 for point lists. 3 is sent once when the touch ends.
                    if (!cursor.hasSecondCursor()) {
                        copiedPoints = markerRenderer.copyPoints();
                        this.stateChange = 1;
                        stateChangeHandler.sendEmptyMessage(0);
                    } else {
                        pointLists = markerRenderer.getPointLists();
                        this.stateChange = 2;
                        stateChangeHandler.sendEmptyMessage(0);
                    }
                    // The translate is undone so the axis titles below are drawn in screen
                    // coordinates.
                    canvas.translate(-originX, -originY);
                } else {

                    // Full draw, used for the first cursor frame after a change or during a
                    // capture. Outside a capture it draws into mainBuffer so the finished plot can
                    // be copied into cacheBitmap.
                    canvas.drawColor(Color.WHITE);
                    if (isCapture == false) {
                        canvas.setBitmap(mainBuffer);
                    }

                    canvas = bgRenderer.drawBackground(canvas, viewport, chartConfig);
                    canvas = bgRenderer.drawPlotArea(canvas, viewport, chartConfig);
                    // The renderers after this draw relative to the bottom-left corner of the
                    // plot, moved by the pan.
                    canvas.translate(originX, originY);

                    canvas = plotRenderer.drawSeries(bounds, listeDesZonesY, canvas, viewport, chartConfig);
                    // Icons are placed in screen pixels, so the origin is subtracted from their
                    // positions.
                    canvas.drawBitmap(cameraBitmap, cameraBitmapX - originX, cameraBitmapY - originY, null);
                    if (fullScreenBitmap != null) {
                        canvas.drawBitmap(fullScreenBitmap, fullScreenBitmapX - originX, fullScreenBitmapY - originY, null);
                    }
                    // buildPaths fills pathArrayList, which averageRenderer.drawSeries reads later
                    // in this frame.
                    canvas = curveRenderer.buildPaths(pathArrayList, bounds, listeDesZones, canvas, viewport, chartConfig);

                    // drawAxes runs twice: with false before the curves and with true after the
                    // frame. This order decides which layer ends up on top.
                    canvas = axisRenderer.drawAxes(false, bounds, canvas, viewport, chartConfig);
                    if (afficherLegendeSportNouriture == true) {
                        canvas.drawBitmap(runBitmap, runBitmapX - originX, topOffset - originY, null);
                        canvas.drawBitmap(burgerBitmap, burgerBitmapX - originX, burgerBitmapY - originY, null);
                    }

                    canvas = lineRenderer.drawLinesWithLabels(bounds, listeDesLignes, canvas, viewport, chartConfig);
                    canvas = curveRenderer.drawCurves(yScale, dpiMulX, bounds, lines, canvas, viewport, chartConfig);
                    // Cleared, then filled with averaged slices and followed by the clipped lines,
                    // so markerRenderer can look up both.
                    listeDesSéries_DansLeModeDéveloper.clear();
                    if (chartConfig.averaging.isVisible()) {
                        // Pixel width of the part of the range from 0 to 1 that is in view. With
                        // xMin -0.2, xMax 0.5, plotWidth 935 and scaleX 2, it is 0.5 × 935 × 2 − 0
                        // = 935.
                        double durée = (Math.min(xMax, 1) * plotWidth * scaleX) - (Math.max(xMin, 0) * plotWidth * scaleX);

                        listeDesSéries_DansLeModeDéveloper = averageRenderer.sliceSeries(dpiMulX, dpiMulY, durée, seriesList, bounds, xMin, xMax, viewport, chartConfig);
                        canvas = averageRenderer.drawSeries(pathArrayList, canvas, bounds, listeDesSéries_DansLeModeDéveloper, viewport, chartConfig);
                    }
                    listeDesSéries_DansLeModeDéveloper.addAll(lines);

                    // The two translates move the origin to (0, plotHeight) in screen pixels. For
                    // x, originX − marginLeft − deltaX is 0. For y, originY − topOffset + deltaY
                    // is plotHeight. drawFrame then draws fixed to the view, and the next two
                    // translates restore the plot origin.
                    canvas.translate(-marginLeft, -topOffset);
                    canvas.translate((float) -deltaX, (float) deltaY);
                    canvas = bgRenderer.drawFrame(canvas, viewport, chartConfig);
                    canvas.translate((float) deltaX, (float) -deltaY);
                    canvas.translate(marginLeft, topOffset);
                    canvas = axisRenderer.drawAxes(true, bounds, canvas, viewport, chartConfig);
                    if (!isCapture) {
                        // A copy, so later cursor frames redraw from a still image while
                        // mainBuffer is drawn over.
                        cacheBitmap = mainBuffer.copy(mainBuffer.getConfig(), true);
                        cacheInvalid = false;
                    }
                    if (isCapture) {
                        // In a capture the markers go into the saved image as well.
                        canvas = markerRenderer.draw(bounds, cursor, listeDesSéries_DansLeModeDéveloper, listeDesZones, canvas, viewport, chartConfig);
                    }

                    canvas.translate(-originX, -originY);
                }
            } else {
                // markersDrawn records that a marker frame was drawn from the cache, so the release
                // notice goes out only once.
                if (markersDrawn) {
                    this.stateChange = 3;
                    stateChangeHandler.sendEmptyMessage(0);
                    markersDrawn = false;
                }
                // The plot may move while no cursor is shown, so the next cursor frame must
                // rebuild the cache.
                cacheInvalid = true;
                canvas.drawColor(Color.WHITE);

                canvas = bgRenderer.drawBackground(canvas, viewport, chartConfig);
                canvas = bgRenderer.drawPlotArea(canvas, viewport, chartConfig);
                canvas.translate(originX, originY);

                canvas = plotRenderer.drawSeries(bounds, listeDesZonesY, canvas, viewport, chartConfig);
                canvas.drawBitmap(cameraBitmap, cameraBitmapX - originX, cameraBitmapY - originY, null);
                if (fullScreenBitmap != null) {
                    canvas.drawBitmap(fullScreenBitmap, fullScreenBitmapX - originX, fullScreenBitmapY - originY, null);
                }
                canvas = curveRenderer.buildPaths(pathArrayList, bounds, listeDesZones, canvas, viewport, chartConfig);

                canvas = axisRenderer.drawAxes(false, bounds, canvas, viewport, chartConfig);
                if (afficherLegendeSportNouriture == true) {
                    canvas.drawBitmap(runBitmap, runBitmapX - originX, topOffset - originY, null);
                    canvas.drawBitmap(burgerBitmap, burgerBitmapX - originX, burgerBitmapY - originY, null);
                }

                canvas = lineRenderer.drawLinesWithLabels(bounds, listeDesLignes, canvas, viewport, chartConfig);
                canvas = curveRenderer.drawCurves(yScale, dpiMulX, bounds, lines, canvas, viewport, chartConfig);
                if (chartConfig.averaging.isVisible()) {
                    double durée = (Math.min(xMax, 1) * plotWidth * scaleX) - (Math.max(xMin, 0) * plotWidth * scaleX);


                    List averagedSeries = null;
                    // A capture passes the full width. On screen the value is divided by 8 ×
                    // dpiMulX: 935 with dpiMulX 2 gives about 58.4.
                    if (drawScreenshot == true && isCapture == true) {
                        averagedSeries = averageRenderer.sliceSeries(dpiMulX, dpiMulY, durée / 1, seriesList, bounds, xMin, xMax, viewport, chartConfig);
                    } else {
                        averagedSeries = averageRenderer.sliceSeries(dpiMulX, dpiMulY, durée / (8 * dpiMulX), seriesList, bounds, xMin, xMax, viewport, chartConfig);
                    }
                    // Kept so markerRenderer sees these slices if a cursor appears on a frame
                    // drawn from the cache.
                    listeDesSéries_DansLeModeDéveloper = averagedSeries;
                    canvas = averageRenderer.drawSeries(pathArrayList, canvas, bounds, averagedSeries, viewport, chartConfig);
                }

                canvas.translate(-marginLeft, -topOffset);
                canvas.translate((float) -deltaX, (float) deltaY);
                canvas = bgRenderer.drawFrame(canvas, viewport, chartConfig);
                canvas.translate((float) deltaX, (float) -deltaY);
                canvas.translate(marginLeft, topOffset);
                canvas = axisRenderer.drawAxes(true, bounds, canvas, viewport, chartConfig);
            }

            // Titles are drawn after every branch has restored the screen origin.
            canvas = titleRenderer.drawAxisTitles(canvas, viewport, chartConfig);

            // Saved on the render thread after the whole frame, titles included, is in mainBuffer.
            // Both flags are then cleared.
            if (drawScreenshot == true && isCapture == true) {

                saveBitmap(mainBuffer);
                drawScreenshot = false;
                isCapture = false;


            }

            // A failed post is logged so the loop keeps running.
            try {

                holder.unlockCanvasAndPost(canvas);
            } catch (Exception ex) {
                Log.d("DEBUG", "holder.unlockCanvasAndPost(canvas);                  GGG 01");

            }

        }


    }

    public void setACTION_UPListener(ZoomListener l) {
        this.zoomListener = l;
    }

    public void setAfficherLaCourbeListener(StopListener l) {
        this.stopListener = l;
    }

    public void setAfficherLegendeSportNouriture(boolean showMealSporLable) {
        afficherLegendeSportNouriture = showMealSporLable;
    }

    /**
     * The width and height are copied only when a bitmap was already set. setZoomdpi then reads
     * them again from the new bitmap and places it at the right margin, so the first assignment
     * also gets a hit box.
     */
    public void setBitmapFullScreen(Bitmap bitmap) {
        if (fullScreenBitmap != null) {
            fullScreenBitmapWidth = bitmap.getWidth();
            fullScreenBitmapHeight = bitmap.getHeight();
        }
        fullScreenBitmap = bitmap;
        float dpiArray[] = {dpiMulX, dpiMulY};
        setZoomdpi(dpiArray);

    }

    /**
     * Also asks for a refit, so the new scale applies at the next pass.
     */
    public void setEchelleYDefaut(double echelleY) {
        yScale = echelleY;
        redrawNeeded = true;
    }

    public void setFullScreenListener(FinishListener l) {
        this.finishListener = l;
    }

    /**
     * While locked, drags and pinches leave y alone and ACTION_DOWN sets pressValueY to 0.5.
     */
    public void setLockY(boolean lockY) {
        chartConfig.yLock.setLocked(lockY);
    }

    public void setMoyenneMobileActive(boolean l) {
        chartConfig.averaging.setVisible(l);
    }


    public void setMoyenneMobileNombreDeJours(int nombreDeJours) {
        chartConfig.averaging.setOrder(nombreDeJours);
    }

    public void setOnACTION_DOWNListener(SelectionListener l) {
        this.selectionListener = l;
    }

    public void setOnACTION_MOVEListener(RangeListener l) {
        this.rangeListener = l;
    }

    public void setOnDessinerValeurXYListener(SeriesListener l) {
        this.seriesListener = l;
    }

    public void setOnDessinerValeursXYListener(CurveListener l) {
        this.curveListener = l;
    }

    public void setOnDessinerValeursXYListenerSTOP(RedrawListener l) {
        this.redrawListener = l;
    }


    public void setOnScreenshot(MessageListener l) {
        this.messageListener = l;
    }

    public void setOnUsernameAvailableListener(LabelListener l) {
        this.labelListener = l;
    }

    public void setPremierevaleurX(double firstValue) {
        this.chartConfig.axis.setFirstValue(firstValue);
    }

    public void setPremierevaleurX_Activer(boolean active) {
        this.chartConfig.axis.setFixedFirstValue(active);
    }

    /**
     * Changes only the mode passed into later PlotOptions and listener calls.
     */
    public void setReactionAuTouch(int touchModeX) {
        touchMode = touchModeX;


    }

    /**
     * The array needs at least two entries: x at index 0 and y at index 1. Margins are measured
     * from the title paint after setDensity has run. Icon positions then follow from the new
     * margins and the size last set by onMeasure.
     */
    public void setZoomdpi(float[] dpiMul) {
        dpiMulX = dpiMul[0];
        dpiMulY = dpiMul[1];
        chartConfig.setDensity(dpiMulX, dpiMulY);

        chartConfig.margins.setBottom((int) Math.ceil(chartConfig.axis.getTitlePaint().getTextSize() * 2.2 + 10));
        chartConfig.margins.setRight(5);
        chartConfig.margins.setLeft((int) Math.ceil(chartConfig.axis.getTitlePaint().measureText("000.0") + 7));

        applyLevel();

        runBitmapX = chartConfig.margins.getLeft();
        runBitmapY = chartConfig.margins.getBottom();

        burgerBitmapX = chartConfig.margins.getLeft();
        burgerBitmapY = chartConfig.size.getHeight() - chartConfig.margins.getBottom() - burgerBitmapHeight;

        cameraBitmapX = chartConfig.margins.getLeft();
        cameraBitmapY = chartConfig.label.getOffset() * 2 + runBitmapHeight;

        if (fullScreenBitmap != null) {
            fullScreenBitmapWidth = fullScreenBitmap.getWidth();
            fullScreenBitmapHeight = fullScreenBitmap.getHeight();
            fullScreenBitmapX = chartConfig.size.getWidth() - chartConfig.margins.getRight() - fullScreenBitmapWidth;
            fullScreenBitmapY = chartConfig.margins.getBottom();
        }

    }

    /**
     * Replaces the series, refits viewBounds against series, zones and lines, then pushes the
     * bounds into all four lists and asks for a refit. The list is stored without copying, so
     * later changes to it show up in the chart.
     */
    public void setcourbes(List courbes) {

        this.seriesList = courbes;
        viewBounds.fitToVisible(courbes, listeDesZones, listeDesLignes, 1);
        List bounds = viewBounds.toList();
        List seriesList2 = seriesList;
        for (int i = 0; i < seriesList2.size(); i++) {
            ((Series) seriesList2.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        for (int i = 0; i < listeDesZones.size(); i++) {
            ((Series) listeDesZones.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        for (int i = 0; i < listeDesZonesY.size(); i++) {
            ((Series) listeDesZonesY.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        for (int i = 0; i < listeDesLignes.size(); i++) {
            ((Series) listeDesLignes.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        requestRedraw();


    }

    public void setdivicerPasX(double pasEchelleX) {
        chartConfig.axis.setDivisorX(pasEchelleX);
    }

    public void setdivicerPasY(double pasEchelleY) {
        chartConfig.axis.setDivisorY(pasEchelleY);
    }

    public void setlistDePointsLesPlusPresDeChaqueCourbesListener(ConfigMarker l) {
        this.configMarker = l;
    }

    /**
     * Refits with the new lines but updates only their bounds. The other lists keep their earlier
     * bounds until another setter runs, and no refit is requested.
     */
    public void setlistDroiteHorizontal(List lignes) {
        listeDesLignes = lignes;
        viewBounds.fitToVisible(seriesList, listeDesZones, lignes, 1);
        List bounds = viewBounds.toList();


        List seriesList2 = listeDesLignes;
        for (int i = 0; i < seriesList2.size(); i++) {
            ((Series) seriesList2.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
    }

    public void setlisteDePasEchelleX(List pasEchelleX) {
        chartConfig.axis.setMajorSteps(pasEchelleX);
    }

    /**
     * Applies at the next refit. It does not ask for one itself.
     */
    public void setnombredeJourSurLeGraph(double dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Refits with the new zones and pushes the bounds into all four lists, then asks for a refit.
     */
    public void setzonnes(List zonnes) {
        listeDesZones = zonnes;
        viewBounds.fitToVisible(seriesList, zonnes, listeDesLignes, 1);
        List bounds = viewBounds.toList();


        List seriesList2 = listeDesZones;
        for (int i = 0; i < seriesList2.size(); i++) {
            ((Series) seriesList2.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        List seriesList3 = seriesList;
        for (int i = 0; i < seriesList3.size(); i++) {
            ((Series) seriesList3.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        for (int i = 0; i < listeDesZonesY.size(); i++) {
            ((Series) listeDesZonesY.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        for (int i = 0; i < listeDesLignes.size(); i++) {
            ((Series) listeDesLignes.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
        requestRedraw();
    }


    /**
     * The y zones take no part in fitToVisible. Only they get the resulting bounds, and no refit
     * is requested.
     */
    public void setzonnesY(List zonnesY) {
        listeDesZonesY = zonnesY;
        viewBounds.fitToVisible(seriesList, listeDesZones, listeDesLignes, 1);
        List bounds = viewBounds.toList();


        List seriesList3 = listeDesZonesY;
        for (int i = 0; i < seriesList3.size(); i++) {
            ((Series) seriesList3.get(i)).setBounds(((Double) bounds.get(1)).doubleValue(), ((Double) bounds.get(3)).doubleValue(), ((Double) bounds.get(0)).doubleValue(), ((Double) bounds.get(2)).doubleValue());
        }
    }
}

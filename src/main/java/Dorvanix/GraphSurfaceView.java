/*
 * Draws a scrollable, pinch-zoomable graph of a DataSet on a SurfaceView from its own render
 * thread, and turns touch gestures into changes to a shared GraphModel. startDraw launches run(),
 * which loops while the volatile running flag holds and paints background, plot area, icons, curve
 * and border through BackgroundPainter and GraphRenderer; stopDraw clears the flag and joins the
 * thread. onTouchEvent and the setters run on the UI thread and write anchors, scale, offsets and
 * a MoveState into graphModel. Each frame reads that state to choose between a cached bitmap and a
 * full redraw. Screenshot saves, scroll ends and icon taps leave through Handler messages.
 */
package Dorvanix;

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
import android.widget.Toast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import b3c.weighttracker.ui.R;

/**
 * Implements Runnable so that run() is the body of the render thread created by startDraw, while
 * the View callbacks and setters share these plain fields with it from the UI thread.
 */
public class GraphSurfaceView extends SurfaceView implements Runnable {

    /**
     * Fetched at the end of every constructor; run() locks its canvas for each frame and posts it
     * back.
     */
    SurfaceHolder holder;
    Paint paint = new Paint();

    /**
     * Set on the UI thread by requestScreenshot. The render thread checks it at the start of its
     * next frame, draws that frame into bufferBitmap, saves it and clears it. Touch handlers skip
     * a new request while it is still set.
     */
    boolean screenshotRequested = false;
    String screenshotPath = "";
    /**
     * True only inside a frame being captured. It keeps that frame from overwriting secondBitmap
     * and from showing the cached scroll image, so the saved PNG always comes from a full redraw.
     */
    boolean screenshotDrawing = false;

    /**
     * Sizes start at 20 and positions at 20 until init decodes the drawables; init and setZoomdpi
     * then place each icon from the current margins, view height and line height.
     */
    Bitmap bmp_cameraIcon = null;
    int bmp_cameraIconWidth = 20;
    int bmp_cameraIconHeight = 20;
    int bmp_cameraIconX = 20;
    int bmp_cameraIconY = 20;

    Bitmap bmp_runIcon = null;
    int bmp_runIconWidth = 20;
    int bmp_runIconHeight = 20;
    int bmp_runIconX = 20;
    int bmp_runIconY = 20;

    Bitmap bmp_burgerIcon = null;
    int bmp_burgerIconWidth = 20;
    int bmp_burgerIconHeight = 20;
    int bmp_burgerIconX = 20;
    int bmp_burgerIconY = 20;


    /**
     * Stays null until setBitmapFullScreen supplies an image; while null it is neither drawn nor
     * hit-tested, so the full-screen tap never fires.
     */
    Bitmap bmp_fullScreenBitmap = null;
    int bmp_fullScreenBitmapWidth = 20;
    int bmp_fullScreenBitmapHeight = 20;
    int bmp_fullScreenBitmapX = 20;
    int bmp_fullScreenBitmapY = 20;

        /**
         * yScaleInitValue seeds the model's scale level in the constructors and in resetScale;
         * yScale1x is handed to buildScaledModel whenever the render thread rebuilds the model.
         */
        int yScaleInitValue = 5;
        double yScale1x = 0.5;
    boolean isScroolX = true;

    long downTime = 0;
    long deltaDown = 0;
    float zoomX = 1;
    float zoomY = 1;
    boolean show_runIcon = false;
    boolean isScrolling = false;
    long lastFrameTime = 0;

    long interval = 0;

    /**
     * Listener slots filled by the setters at the end of the class. Within this class only
     * onUsernameAvailableListener and onActionMoveListener are invoked, both from ACTION_MOVE
     * while ACTION_MOVE_2DOITS_MODE is set.
     */
    TickListener fullScreenListener = null;
    ActionListener afficherLaCourbeListener = null;
    DataListener onDessinerValeurXYListener = null;
    ListListener onDessinerValeursXYListener = null;
    CompleteListener onDessinerValeursXYListenerStop = null;
    List pointsList = null;
    List courbeList = null;

    int drawState = 0;
    TextListener resultListener = null;

    TitleListener onUsernameAvailableListener = null;

    ListenerMarker onActionDownListener = null;
    ScrollListener onActionMoveListener = null;
    TouchListenerMarker onActionUpListener = null;

    NearestPointsListener nearestPointsListener = null;

    /**
     * Written by startDraw and stopDraw and read by run() on every loop pass; volatile makes a
     * cleared flag visible to the render thread, so its loop can end and join can return.
     */
    Thread threadRunning = null;
    volatile boolean running = false;
    boolean paused = false;

    /**
     * Shared by both threads. run() may replace the reference with a model rebuilt by
     * AxisCalculator, and every other method reads the field afresh, so each picks up the new
     * instance on its next call. Its curve list holds the Curve at index 0 and a MoveState at
     * index 1.
     */
    GraphModel graphModel = null;
    /**
     * Holds margins, size, axis lock, axis styles and moving-average settings; onMeasure writes
     * the measured view size into it, and the margins depend on its axis text paint.
     */
    GraphDefinition graphDefinition =  new GraphDefinition(1,1);

    /**
     * isScrolling1 records that a cached frame was shown while moving, so the first still frame
     * afterwards sends the scroll-stopped message once. resetAll forces the next moving frame to
     * redraw everything and refresh secondBitmap.
     */
    boolean isScrolling1 = false;
    boolean resetAll = true;
    /**
     * bufferBitmap is the off-screen target for full redraws made while moving and for
     * screenshots; secondBitmap is a copy of the last such redraw. Both are view-sized and are
     * reallocated by run() whenever isBitmapsCreated is false, which onMeasure ensures after every
     * size change.
     */
    Bitmap bufferBitmap = null;
    Bitmap secondBitmap = null;
    Bitmap thirdBitmap = null;
    boolean isBitmapsCreated = false;

    int frameCounter = 0;

    ArrayList curveslist =  new ArrayList();

    /**
     * Source of the points drawn each frame; its minX and maxX bound scrolling in onTouchEvent and
     * scrollBackIfNeed.
     */
    DataSet dataSet =  new DataSet();
    BackgroundPainter backgroundPainter = new BackgroundPainter();
    GraphRenderer graphRenderer = new GraphRenderer();
    GestureHandler graphGestureHandler = new GestureHandler(this);
    AxisCalculator graphAxisCalculator = new AxisCalculator();

    /**
     * Set by setEchelleYDefaut; the render thread rebuilds graphModel at its next frame and clears
     * it.
     */
    boolean recomputeGraphModel = false;
    /**
     * Touch reaction mode chosen through setReactionAuTouch; copied into every MoveState and
     * passed to the scroll listener.
     */
    int ACTION_MOVE_MODE = 1;
    /**
     * Motion runnables that receive this view; onTouchEvent and scrollBackIfNeed start each one on
     * a new Thread, and a new press cancels them.
     */
    ScrollRunnable threadScroll = new ScrollRunnable(this);
    AutoReturnRightRunnable threadAutoReturnScrollX1 = new AutoReturnRightRunnable(this);
    AutoReturnLeftRunnable threadAutoReturnScrollX0 = new AutoReturnLeftRunnable(this);
    PressRunnable threadPress = new PressRunnable(this);
    ZoomRunnable threadZoom = new ZoomRunnable(this);
    /**
     * Curve Y value at the vertical centre of the plot when the finger went down, or 0.5 while the
     * Y axis is locked.
     */
    double ACTION_DOWN_ValeurY = 0.5;
    /**
     * Two-finger mode flags. In this class ACTION_MOVE_2DOITS_MODE is reset to false on ACTION_UP,
     * ACTION_UP_2DOITS_MODE is raised when a finger lifts without STATUS_ACTION_MOVE, and
     * ACTION_DOWN_2DOITS_MODE is only read, to decide whether the press runnable is started and
     * cancelled.
     */
    boolean ACTION_MOVE_2DOITS_MODE = false;
    boolean ACTION_DOWN_2DOITS_MODE = false;
    boolean ACTION_UP_2DOITS_MODE = false;

    /**
     * Copy of the scale level, reset together with the model's level in resetScale.
     */
    int echelle = 0;

    /**
     * Raw coordinates of the latest touch event and their curve values from pixelToX and pixelToY,
     * refreshed at the top of every onTouchEvent call.
     */
    double touched_x;
    double touched_y;
    double CourbeValeurX;
    double CourbeValeurY;
    /**
     * Time of the last press that counted as a single tap. A press within 250 ms of it is a double
     * tap: taps at 1000 and 1200 ms give 200, which qualifies. A double tap does not update this
     * time, so a third tap at 1400 ms measures 400 from 1000 and counts as single.
     */
    long DOUBLE_PRESS_TIME = 0;
    private long DOUBLE_PRESS_INTERVAL = 250; // in millis
    DoubleTapRunnable threadDoubleTap = new DoubleTapRunnable(this);
    boolean STATUS_ACTION_MOVE = false;
    /**
     * Horizontal scroll speed in pixels per millisecond, clamped to plus or minus 3 in
     * ACTION_MOVE. velocityPrevious keeps the sample before the latest one, and ACTION_UP adopts
     * it as the release speed; both are zeroed on a new press and during a pinch.
     */
    double velocity = 0;
    private double velocityPrevious = 0;
    /**
     * Pointer position at the previous event; single-finger moves scroll by the difference from
     * it. It is refreshed after every move, on a single-tap press and, when one of two fingers
     * lifts, to the remaining finger so the next move does not jump.
     */
    double oldx = 0;
    double oldY = 0;

    /**
     * Finger positions at the last pinch event, set when the second finger lands and overwritten
     * after each pinch move, so every zoom ratio is relative to the previous event rather than to
     * the start of the gesture.
     */
    double ddxPrevious0 = 0;
    double ddyPrevious0 = 0;
    double ddxPrevious1 = 0;
    double ddyPrevious1 = 0;

    /**
     * Time of the last single-finger move; the gap to the next move is the denominator of the
     * velocity. After a long pause the gap is large, so the first move yields a speed near zero.
     */
    private long animateLnTime = 0; // used to keep time for physics
    /**
     * Passed to buildScaledModel when a rebuild is flagged; changing it alone does not request a
     * rebuild.
     */
    double minJoursSurLeGraph = 5;

    /**
     * The render thread and the touch code only send empty message 0 to these: threadHandler when
     * a cached-frame scroll stops, with drawState already 3; threadHandlerSave after a PNG is
     * written; threadHandlerFullScreen when the full-screen icon is pressed. A Handler runs the
     * message on its looper's thread, not on the render thread.
     */
    Handler threadHandler = new ModeHandler(this);

    Handler threadHandlerSave = new ResultHandler(this);

    Handler threadHandlerCallbak = new CallbackHandler(this);

    Handler threadHandlerFullScreen = new FullScreenHandler(this);



    /**
     * Every constructor builds graphModel before init, because init calls resetScale on it. init
     * is skipped in the layout editor preview, so no drawables are decoded there.
     */
    public GraphSurfaceView(Context context) {
        super(context, null, 0);
        graphModel = new GraphModel(yScaleInitValue, graphDefinition);
        if (!isInEditMode())
            init();
        holder = getHolder();
    }

    public GraphSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        graphModel = new GraphModel(yScaleInitValue, graphDefinition);
        if (!isInEditMode())
        init();
         holder = getHolder();
    }

    public GraphSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        graphModel = new GraphModel(yScaleInitValue, graphDefinition);
        if (!isInEditMode())
        init();
        holder = getHolder();
    }


    /**
     * Sets up the text paint, the default screenshot path, margins derived from the axis text
     * size, the scale level and the icon bitmaps. Icon positions computed here use whatever size
     * graphDefinition holds before measurement; onMeasure calls setZoomdpi, which recomputes them
     * with the real size.
     */
    private void init() {
        setDrawingCacheEnabled(true);

        screenshotPath = Environment.getExternalStorageDirectory() + "/wt_screenshot.png";

        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);

        paint.setShadowLayer(5.0f, 5.0f, 5.0f, Color.GRAY);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(30);

        // The bottom margin is about two label heights plus 10 px: a 20 px text size gives ceil(20
        // * 2.2 + 10) = 54. The left margin is the measured width of the sample label 000.0 plus 7
        // px, rounded up.
        graphDefinition.margins.setBottom((int) Math.ceil(graphDefinition.axisStyle.getTextPaint().getTextSize() * 2.2 + 10.0));
        graphDefinition.margins.setRight(5);
        graphDefinition.margins.setLeft((int) Math.ceil(graphDefinition.axisStyle.getTextPaint().measureText("000.0") + 7.0f));

        resetScale();

        // Each icon's width and height come from its decoded bitmap, replacing the placeholder 20
        // that hit tests and drawing would otherwise use.
        bmp_burgerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.burger);
        bmp_burgerIconWidth = bmp_burgerIcon.getWidth();
        bmp_burgerIconHeight = bmp_burgerIcon.getHeight();
        bmp_burgerIconX = graphDefinition.margins.getLeft();
        bmp_burgerIconY = graphDefinition.size.getHeight() - graphDefinition.margins.getBottom() - bmp_burgerIconHeight;

        bmp_runIcon = BitmapFactory.decodeResource(getResources(), R.drawable.run);
        bmp_runIconWidth = bmp_runIcon.getWidth();
        bmp_runIconHeight = bmp_runIcon.getHeight();
        bmp_runIconX = graphDefinition.margins.getLeft();
        bmp_runIconY = graphDefinition.margins.getBottom();

        bmp_cameraIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_camera_dk);
        bmp_cameraIconWidth = bmp_cameraIcon.getWidth();
        bmp_cameraIconHeight = bmp_cameraIcon.getHeight();
        bmp_cameraIconX = graphDefinition.margins.getLeft();
        // The camera icon sits two line heights plus the run icon's height below the top edge,
        // just right of the left margin.
        bmp_cameraIconY = graphDefinition.paints.getLineHeight() * 2 + bmp_runIconHeight;

        if (bmp_fullScreenBitmap != null) {
            bmp_fullScreenBitmapWidth = bmp_fullScreenBitmap.getWidth();
            bmp_fullScreenBitmapHeight = bmp_fullScreenBitmap.getHeight();
            bmp_fullScreenBitmapX = graphDefinition.size.getWidth() - graphDefinition.margins.getRight() - bmp_fullScreenBitmapWidth;
            bmp_fullScreenBitmapY = graphDefinition.margins.getBottom();
        }



    }


    // Converts a screen x coordinate into a value on the curve's x axis.
    public double pixelToX(double X) {
        // Computes origin - ((left + offsetX - X) / plotWidth) / scaleX. With origin 10, scaleX
        // 0.5, offsetX 0, left 100 and a 1000 px plot, X = 600 gives 10 - ((100 - 600) / 1000) /
        // 0.5 = 11; crossing the whole plot width changes the value by 1 / scaleX = 2.
        double scaleX = graphModel.getScaleX();
        int paddingX = graphDefinition.margins.getLeft();
        int paddingdroite = graphDefinition.margins.getRight();
        int width =  graphDefinition.size.getWidth() - paddingX - paddingdroite;

        return graphModel.getOriginX() - ((paddingX + (graphModel.getOffsetX() - X))/width)/scaleX;
    }
    /**
     * Same mapping as pixelToX, but it uses the curve's own scale, offset and origin and the given
     * definition, not graphModel. The render loop uses it to find the visible X range.
     */
    public double pixelToXFor(double X,Curve curve,GraphDefinition graphDefinition) {
        // The parameter graphDefinition shadows the field, so margins and size come from the
        // definition passed in, and the result depends only on the arguments.
        double scaleX = curve.getScaleX();
        int paddingX = graphDefinition.margins.getLeft();
        int paddingdroite = graphDefinition.margins.getRight();
        int width =  graphDefinition.size.getWidth() - paddingX - paddingdroite;

        return curve.getOriginX() - ((paddingX + (curve.getOffsetX() - X))/width)/scaleX;
    }

    /**
     * Builds a timestamped path in external storage and flags the render thread to capture its
     * next frame. The stamp has one-second resolution, so two requests in the same second share a
     * file name; saveBitmap writes the file from run().
     */
    public void requestScreenshot() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
        String currentDateandTime = sdf.format(new Date());
        screenshotPath = Environment.getExternalStorageDirectory() + "/wt_screenshot_" + currentDateandTime + ".png";
        screenshotRequested = true;
    }

    /**
     * Runs on the render thread. Writes the bitmap as PNG, whose lossless encoding ignores the
     * quality argument, and closes the stream even if compression throws. Message 0 goes to
     * threadHandlerSave only when both succeed; any exception is printed and swallowed, and run()
     * still clears the request, so it is not retried.
     */
    public void saveBitmap(Bitmap bmp) {
        try {
            FileOutputStream out = new FileOutputStream(screenshotPath);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            threadHandlerSave.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Converts a screen y coordinate into a value on the curve's y axis.
    public double pixelToY(double Y) {
        // H - Y turns the downward screen coordinate into a distance from the bottom edge, so
        // points higher on screen give larger values. With H 800, top padding 40, bottom 60 (plot
        // 700), offsetY 0, originY 70 and scaleY 0.1, Y = 390 gives 70 - (60 - 410) / 700 / 0.1 =
        // 75.
        double scaleY = graphModel.getScaleY();
        double PaddingY =  graphModel.getPaddingTop();
        double PaddingYbas = graphDefinition.margins.getBottom();
        double height = graphDefinition.size.getHeight() - PaddingY - PaddingYbas;
        return graphModel.getOriginY() - (PaddingYbas +( graphModel.getOffsetY() - (-Y + graphDefinition.size.getHeight() ))    )/height/scaleY;
    }


    /**
     * Called from init and from setZoomdpi, so every measurement or zoom change also puts the
     * scale level back to yScaleInitValue.
     */
    public void resetScale() {
        graphModel.setScaleLevel(yScaleInitValue);
        echelle = yScaleInitValue;

    }

    /**
     * Must follow startDraw: it joins threadRunning, and with that field null the join call throws
     * NullPointerException. The scroll runnable is cancelled first, then running is cleared so the
     * render loop exits after its current pass.
     */
    public void stopDraw() {
        Log.d("stopDraw","stopDraw");

        try{
            threadScroll.cancel();
        }catch(NullPointerException e){

        }

        Log.d("stopDraw","stopDraw2");
        boolean retry = true;
        running = false;
        Log.d("stopDraw","stopDraw3");
        Log.d("stopDraw","stopDraw4");
        // Join is retried after an interruption, so the method returns only once the render thread
        // has ended; nulling the field afterwards lets the next startDraw create a fresh thread.
        while(retry)
        {
            Log.d("stopDraw","stopDraw5");
            try
            {
                Log.d("stopDraw","stopDraw6");
                threadRunning.join();
                Log.d("stopDraw","stopDraw7");
                retry = false;
                Log.d("stopDraw","stopDraw8");
                retry = false;
            }catch(InterruptedException ie)
            {
                Log.d("stopDraw","stopDraw9");
            }
            Log.d("stopDraw","stopDraw10");
        }
        threadRunning = null;
    }
    /**
     * running is set before the thread starts so the loop's first check passes; a Thread can be
     * started only once, hence a new one on every call.
     */
    public void startDraw(){
        running = true;
        threadRunning = new Thread(this);
        threadRunning.start();
    }


    /**
     * Only logs and defers to SurfaceView; the graph pixels are posted by run() through the
     * holder, not drawn here.
     */
    @Override
    public void draw(Canvas canvas) {
        Log.d("TempsDex","draw");

        super.draw(canvas);

    }


    /**
     * Chooses what follows a drag. If the plot's right edge shows values beyond dataSet.maxX the
     * right-return runnable starts, else if its left edge lies before dataSet.minX the left-return
     * runnable starts, otherwise the momentum scroll runnable. The right edge is tested first, so
     * when the view overshoots both ends the right return wins. The terms multiplied by 0 add
     * nothing, so the limits are exactly maxX and minX.
     */
    public void scrollBackIfNeed() {
        Log.d("ScrollBackifNeed", "ScrollBackifNeed");

        int PaddingY = graphModel.getPaddingTop();
        int PaddingYbas = graphDefinition.margins.getBottom();
        int PaddingX =  graphDefinition.margins.getLeft();
        int PaddingXdroite = graphDefinition.margins.getRight();
        int height = graphDefinition.size.getHeight() - PaddingY - PaddingYbas;
        int width = graphDefinition.size.getWidth() - PaddingX - PaddingXdroite;


        List curvesLst = graphModel.getCurves();
        Curve curve = (Curve) curvesLst.get(0);

        if( pixelToX(width+PaddingX) >  (dataSet.maxX + (1/curve.getScaleX() * 0))) {
            Log.d("ScrollBackifNeed", "threadThreadAutoReturnScrollX1");
            new Thread(threadAutoReturnScrollX1).start();
        } else if (pixelToX(PaddingX) <  (dataSet.minX - (1/curve.getScaleX() * 0))) {
            Log.d("ScrollBackifNeed", "threadThreadAutoReturnScrollX0");
            new Thread(threadAutoReturnScrollX0).start();
        } else {
            Log.d("ScrollBackifNeed", "threadThreadScroll");
            new Thread(threadScroll).start();
        }

    }

    public boolean getisItOK()
    {
        return running;
    }

    /**
     * Delegates to computeMaxLabels with the data points, the model's first curve and the graph
     * definition; the model must hold at least one curve.
     */
    public double getnombredeJourSurLeGraph(){
        double nombredeJours;
        List dataList =  dataSet.getPoints();
        List curvesLst = graphModel.getCurves();
        Curve curve = (Curve) curvesLst.get(0);
        nombredeJours = graphAxisCalculator.computeMaxLabels(dataList, curve, graphDefinition );
        return nombredeJours;
    }


    /**
     * Accepts the size each MeasureSpec offers, whatever its mode, and stores it in
     * graphDefinition. initOffsetY gets half the plot height by integer division, so a 701 px plot
     * gives 350. Clearing isBitmapsCreated makes run() allocate buffers at the new size, and
     * setZoomdpi recomputes margins and icon positions against it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(desiredWidth, desiredHeight);
        graphDefinition.size.setWidth( desiredWidth );
        graphDefinition.size.setHeight( desiredHeight );
        Log.d("G_v0","width = "+desiredWidth+"  height = "+desiredHeight);

        int PaddingY =  graphModel.getPaddingTop();
        int PaddingX =  graphDefinition.margins.getLeft();
        int PaddingYbas = graphDefinition.margins.getBottom();
        int PaddingXdroite = graphDefinition.margins.getRight();
        int height = graphDefinition.size.getHeight()  - PaddingY - PaddingYbas;
        int width =  graphDefinition.size.getWidth() - PaddingX - PaddingXdroite;

        graphModel.initOffsetY(height / 2, 0.5);

        isBitmapsCreated = false;
        setZoomdpi(new float[]{zoomY, zoomX});
    }

    /**
     * Runs on the UI thread and consumes every event. The changing pointer's index comes from the
     * action bits and is 0 for ACTION_DOWN and ACTION_MOVE. Presses test the icons, one finger
     * scrolls and samples velocity, two fingers anchor and zoom on their midpoint, and every
     * branch writes its result into graphModel for the render thread.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int pointCount  = event.getPointerCount();
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);

        touched_x = event.getX();
        touched_y = event.getY();

        CourbeValeurX = pixelToX(touched_x);
        CourbeValeurY = pixelToY(touched_y);

        int PaddingY = graphModel.getPaddingTop();
        int PaddingYbas = graphDefinition.margins.getBottom();
        int PaddingX =  graphDefinition.margins.getLeft();
        int PaddingXdroite = graphDefinition.margins.getRight();
        int height = graphDefinition.size.getHeight()  - PaddingY - PaddingYbas;
        int width =  graphDefinition.size.getWidth() - PaddingX - PaddingXdroite;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                Log.d("ACTION_DOWN", "ACTION_DOWN");

                try {
                    Log.d("onTouchEvent", "touched_x = "+touched_x+" touched_y = "+touched_y);
                    // The hit test uses strict bounds, so an icon at x 90 and width 48 accepts
                    // touches strictly between 90 and 138. getX and getY throw
                    // IllegalArgumentException for a pointer index they cannot resolve; the catch
                    // consumes the event and ends handling of this press.
                    if ((event.getX(pointerId) > bmp_cameraIconX) && (event.getX(pointerId) < bmp_cameraIconX + bmp_cameraIconWidth)
                            && (event.getY(pointerId) > bmp_cameraIconY) && (event.getY(pointerId) < bmp_cameraIconY + bmp_cameraIconHeight)) {
                        if (!screenshotRequested) {
                            Toast.makeText(getContext(), "Screenshot", Toast.LENGTH_LONG).show();
                            requestScreenshot();
                        }
                    }
                }catch (IllegalArgumentException e){

                    Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                    return true;

                }

                // Tested only when a full-screen bitmap was supplied; a hit posts message 0 to
                // threadHandlerFullScreen, and press handling then continues as usual.
                if(bmp_fullScreenBitmap != null) {
                    try {
                        Log.d("onTouchEvent", "touched_x = "+event.getX(pointerId)+" touched_y = "+event.getY(pointerId));
                        if ((event.getX(pointerId) > bmp_fullScreenBitmapX) && (event.getX(pointerId) < bmp_fullScreenBitmapX + bmp_fullScreenBitmapWidth)
                                && (event.getY(pointerId) > bmp_fullScreenBitmapY) && (event.getY(pointerId) < bmp_fullScreenBitmapY + bmp_fullScreenBitmapHeight)) {
                            Log.d("onTouchEvent", "touched_x = "+touched_x+" touched_y = "+touched_y);
                            threadHandlerFullScreen.sendEmptyMessage(0);
                        }
                    }catch (IllegalArgumentException e){

                        Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                        return true;

                    }
                }


                // A new touch stops any running fling, edge return or pending double tap before
                // its own gesture starts; a NullPointerException from any cancel is ignored.
                velocity = 0;
                velocityPrevious = 0;
                try{
                    threadScroll.cancel();
                }catch(NullPointerException e){

                }
                try{
                    threadAutoReturnScrollX1.cancel();
                }catch(NullPointerException e){

                }
                try{
                    threadAutoReturnScrollX0.cancel();
                }catch(NullPointerException e){

                }
                try{
                    threadDoubleTap.cancel();
                }catch(NullPointerException e){

                }
                if(graphDefinition.axisLock.isLockY()){
                    ACTION_DOWN_ValeurY = 0.5;
                }else{
                    ACTION_DOWN_ValeurY = pixelToY(PaddingY + height/2.0);
                }
                // The press runnable started here is cancelled below on a double tap, and later by
                // ACTION_MOVE after enough movement and by ACTION_UP.
                if (!ACTION_DOWN_2DOITS_MODE ) {
                    new Thread(threadPress).start();
                }
                long pressTime = System.currentTimeMillis();
                if (pressTime - DOUBLE_PRESS_TIME <= DOUBLE_PRESS_INTERVAL) {
                    Log.d("DOUBLE_PRESS_INTERVAL","DOUBLE_PRESS_INTERVAL");
                    // double tap
                    if (!ACTION_DOWN_2DOITS_MODE) {
                        try{
                            threadPress.cancel();
                        }catch(NullPointerException e){
                        }
                    }
                    new Thread(threadDoubleTap).start();



                } else {
                    // A single tap remembers its time, resets the move origin and anchors the
                    // model at the touched point. The anchor pairs the curve value with the pixel
                    // offset from the plot's bottom-left corner: a touch at (300, 200) with left
                    // 90, top 40 and a 700 px plot gives (210, 540).
                    DOUBLE_PRESS_TIME = pressTime;

                    oldx = touched_x;
                    oldY = touched_y;

                    graphModel.setAnchor( CourbeValeurX, CourbeValeurY, touched_x - PaddingX ,  height- ( touched_y - PaddingY ) );
                    // This MoveState, with only its first point set, replaces the previous one;
                    // run() reads isActive() from it to choose between the cached frame and a full
                    // redraw.
                    graphModel.setMoveState( new MoveState(CourbeValeurX, 0 , CourbeValeurY, 0 , 0 , 0 , 0 , 0, false, true, false , ACTION_MOVE_MODE , ACTION_MOVE_2DOITS_MODE));

                }
                return true;

            }

            // A second finger landed. The icon tests repeat for the new pointer; then, with at
            // least two pointers, the positions of indexes 0 and 1 seed the pinch and the model
            // anchor moves to their midpoint.
            case MotionEvent.ACTION_POINTER_DOWN:{

                Log.d("ACTION_POINTER_DOWN", "ACTION_POINTER_DOWN");

                try {
                    Log.d("onTouchEvent", "touched_x = "+event.getX(pointerId)+" touched_y = "+event.getY(pointerId));
                    if ((event.getX(pointerId) > bmp_cameraIconX) && (event.getX(pointerId) < bmp_cameraIconX + bmp_cameraIconWidth)
                            && (event.getY(pointerId) > bmp_cameraIconY) && (event.getY(pointerId) < bmp_cameraIconY + bmp_cameraIconHeight)) {
                        Log.d("onTouchEvent", "touched_x = "+touched_x+" touched_y = "+touched_y);
                        if (!screenshotRequested) {
                            Toast.makeText(getContext(), "Screenshot", Toast.LENGTH_LONG).show();
                            requestScreenshot();
                        }
                    }
                }catch (IllegalArgumentException e){

                    Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                    return true;

                }

                if(bmp_fullScreenBitmap != null) {
                    try {
                        Log.d("onTouchEvent", "touched_x = "+event.getX(pointerId)+" touched_y = "+event.getY(pointerId));
                        if ((event.getX(pointerId) > bmp_fullScreenBitmapX) && (event.getX(pointerId) < bmp_fullScreenBitmapX + bmp_fullScreenBitmapWidth)
                                && (event.getY(pointerId) > bmp_fullScreenBitmapY) && (event.getY(pointerId) < bmp_fullScreenBitmapY + bmp_fullScreenBitmapHeight)) {
                            Log.d("onTouchEvent", "touched_x = "+touched_x+" touched_y = "+touched_y);
                            threadHandlerFullScreen.sendEmptyMessage(0);
                        }
                    }catch (IllegalArgumentException e){

                        Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                        return true;

                    }
                }

                if(pointCount >1 ){

                    double valeurX1;
                    double valeurY1;
                    double courbeX1;
                    double courbeY1;
                    double valeurX2;
                    double valeurY2;
                    double courbeX2;
                    double courbeY2;

                    try{
                        valeurX1 = event.getX(1);
                        valeurY1 = event.getY(1);

                        courbeX1 = pixelToX(valeurX1);
                        courbeY1 = pixelToY(valeurY1);

                        valeurX2 = event.getX(0);
                        valeurY2 = event.getY(0);

                        courbeX2 = pixelToX(valeurX2);
                        courbeY2 = pixelToY(valeurY2);
                    }catch (IllegalArgumentException e){

                        Log.d("ACTION_POINTER_DOWN", "IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!!!");
                        return true;

                    }

                    // Starting positions for the pinch ratio in ACTION_MOVE: index 0 goes into the
                    // Previous0 fields and index 1 into Previous1.
                    ddxPrevious0 = valeurX2;
                    ddyPrevious0 = valeurY2;
                    ddxPrevious1 = valeurX1;
                    ddyPrevious1 = valeurY1;

                    // anchor the zoom on the middle point between both fingers
                    double deltaX = courbeX2 + ((courbeX1 - courbeX2)/2);
                    double deltaY = ((courbeY1 - courbeY2)/2) + courbeY2;

                    // The anchor pixel is measured from the plot's bottom-left: fingers at x 200
                    // and 600 with left 90 give 400 - 90 = 310 horizontally, and the vertical part
                    // is flipped against the plot height as in ACTION_DOWN.
                    graphModel.setAnchor( deltaX , deltaY , ((valeurX1 - valeurX2)/2) + valeurX2 - PaddingX , height-( ((valeurY1 - valeurY2)/2) + valeurY2 - PaddingY) );
                }

                return true;
            }
            // Last finger lifted. The release speed becomes the sample before the last move, and
            // the MoveState is replaced by one with both points zeroed and the two-finger move
            // flag cleared.
            case MotionEvent.ACTION_UP: {
                velocity = velocityPrevious;

                Log.d("ACTION_UP", "ACTION_UP");

                if (!ACTION_DOWN_2DOITS_MODE) {
                    try{
                        Log.d("ACTION_UP", "threadPress.cancel();");
                        threadPress.cancel();
                    }catch(NullPointerException e){

                    }
                }

                if (!STATUS_ACTION_MOVE) {
                    ACTION_UP_2DOITS_MODE = true;
                }

                ACTION_MOVE_2DOITS_MODE = false;

                graphModel.setMoveState(new MoveState(0, 0, 0, 0, 0, 0, 0, 0, false, false, false, ACTION_MOVE_MODE, ACTION_MOVE_2DOITS_MODE));

                return true;
            }
            // One of two fingers lifted. With two pointers the index is 0 or 1, and the remaining
            // finger is the other one. Re-anchoring on it and moving oldx and oldY there keeps the
            // next single-finger move from jumping by the distance between the fingers; other
            // pointer counts fall through to the final return.
            case MotionEvent.ACTION_POINTER_UP: {

                Log.d("ACTION_POINTER_UP","ACTION_POINTER_UP pointCnt = " + pointCount);

                if( pointCount == 2 ){
                    int remainingIndex;
                    if(pointerIndex > 1) {
                        return true;
                    }
                    if(pointerIndex == 0){
                        remainingIndex = 1;
                    } else {
                        remainingIndex = 0;
                    }
                    double valeurX1;
                    double valeurY1;

                    try{
                        valeurX1 = event.getX(remainingIndex);
                        valeurY1 = event.getY(remainingIndex);
                    }catch (Exception e){

                        Log.d("DEBUG","01 event.getPointerId(0)");
                        return true;

                    }

                    double courbeX1;
                    double courbeY1;

                    courbeX1 = pixelToX(valeurX1);
                    courbeY1 = pixelToY(valeurY1);

                    oldx = valeurX1;
                    oldY = valeurY1;

                    graphModel.setAnchor( courbeX1 , courbeY1 , valeurX1 - PaddingX ,  height- ( valeurY1 - PaddingY) );
                }

                break;
            }
            // ACTION_CANCEL changes no gesture state and reaches the shared log and return below;
            // ACTION_OUTSIDE is consumed without changes.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.d("ACTION_OUTSIDE","ACTION_OUTSIDE");

                return true;
            case MotionEvent.ACTION_MOVE: {

                Log.d("ACTION_MOVE","ACTION_MOVE");

                // Movement since the previous event, rounded to whole pixels. More than 3 px on
                // either axis cancels the pending press: dx 4 cancels, dx 3 does not. The unbraced
                // if governs only the try that follows.
                long dx = Math.round(touched_x - oldx);
                long dy = Math.round(touched_y - oldY);

                if( ( Math.abs(dx) > 3 || Math.abs(dy) > 3 ) && ( !ACTION_MOVE_2DOITS_MODE ) && !ACTION_DOWN_2DOITS_MODE)
                    try{
                        threadPress.cancel();
                    }catch(NullPointerException e){

                    }


                // Normal mode: two or more pointers pinch-zoom, one pointer scrolls, and the
                // model's first curve supplies the current scales.
                if (!ACTION_MOVE_2DOITS_MODE) {

                    List curvesLst =  graphModel.getCurves();
                    Curve curve = (Curve) curvesLst.get(0);

                    if(pointCount >1 ){

                        if (!ACTION_DOWN_2DOITS_MODE ) {
                            try{
                                threadPress.cancel();
                            }catch(NullPointerException e){
                            }
                        }

                        double valeurX1;
                        double valeurY1;
                        double valeurX2;
                        double valeurY2;

                        try{
                            valeurX1 = event.getX(1);
                            valeurY1 = event.getY(1);

                            valeurX2 = event.getX(0);
                            valeurY2 = event.getY(0);
                        }catch (Exception e){

                            Log.d("DEBUG","01 event.getPointerId(0)");
                            return true;

                        }

                        velocity = 0;
                        velocityPrevious = 0;


                        // The zoom ratio per axis is the current finger spread over the previous
                        // one, taken as index 0 minus index 1 both times so the sign cancels.
                        // Fingers 400 px apart that are now 500 px apart give 1.25, so a scaleX of
                        // 0.5 requests 0.625 before the clamps.
                        double x2x1 = (valeurX2 - valeurX1) / (ddxPrevious0 - ddxPrevious1);
                        double y2y1 = (valeurY2 - valeurY1) / (ddyPrevious0 - ddyPrevious1);

                        List rates = new ArrayList();

                        List datapoints = dataSet.getPoints();
                        List curvesLst1 = graphModel.getCurves();
                        Curve curve1 = (Curve) curvesLst1.get(0);

                        // The clamps below treat element 0 as the upper bound and element 1 as the
                        // lower bound of the X scale.
                        rates = graphAxisCalculator.computeRates(datapoints, curve1, graphDefinition );

                        double finalrateX = x2x1 * curve.getScaleX();
                        double finalrateY = y2y1 * curve.getScaleY() ;

                        if (finalrateX > ((Double)rates.get(0))) {
                            finalrateX = ((Double)rates.get(0));
                        }

                        if (finalrateX < ((Double)rates.get(1))) {
                            finalrateX = ((Double)rates.get(1));
                        }
                        // Horizontal zoom is applied only while the fingers are at least 150 px
                        // apart on that axis. Vertical zoom (below) also needs Y unlocked and
                        // the same 150 px spread vertically.
                        if( (Math.abs((float) (valeurX2 - valeurX1) ))   >= 150

                                ) {

                            // setScaleX gets the absolute value, so a ratio that turned negative
                            // because the fingers crossed still yields a positive scale. The model
                            // then scrolls by the midpoint's shift: a midpoint moving from 400 to
                            // 420 gives dxDoubletouch -20 and scrollX(20), the same
                            // current-minus-previous sign as single-finger scrolling.
                            graphModel.setScaleX(Math.abs( finalrateX ));

                            double previousMidX = ddxPrevious0 + ((ddxPrevious1 - ddxPrevious0) / 2);
                            double dxDoubletouch = previousMidX - (valeurX2 + (( valeurX1 - valeurX2) / 2));
                            Log.d("DEBUG","dxDoubletouch = !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + dxDoubletouch);

                            graphModel.scrollX(-dxDoubletouch);

                        }
                        if( !graphDefinition.axisLock.isLockY() && (Math.abs((float) (valeurY2 - valeurY1) ))   >= 150 ){

                            graphModel.setScaleY(Math.abs( finalrateY ));

                            // Previous midpoint minus current, the same sign as scrollY(-dy) in
                            // single-finger mode, because screen Y grows downward.
                            double dyDoubletouch=ddyPrevious0 + ((ddyPrevious1 - ddyPrevious0) / 2) - (valeurY2 + (( valeurY1 - valeurY2) / 2));

                            Log.d("DEBUG","dyDoubletouch = "+dyDoubletouch);
                            graphModel.scrollY( dyDoubletouch);

                        }

                        ddxPrevious0 = valeurX2;
                        ddyPrevious0 = valeurY2;
                        ddxPrevious1 = valeurX1;
                        ddyPrevious1 = valeurY1;
                    }else {

                        // slow down the scroll past the ends of the data
                        if (pixelToX(PaddingX + width) > dataSet.maxX + 0 * (1 / curve.getScaleX()) && dx < 0) {
                            dx = dx / 3;
                        }
                        if (pixelToX(PaddingX) < dataSet.minX - 0 * (1 / curve.getScaleX()) && dx > 0) {
                            dx = dx / 3;
                        }

                        // X scrolls by dx and Y by -dy because screen Y grows downward; Y is
                        // skipped while locked.
                        graphModel.scrollX( dx);
                        if(!graphDefinition.axisLock.isLockY()){
                            graphModel.scrollY( -dy);
                        }

                        // Velocity is the damped dx over the time since the previous move, in
                        // pixels per millisecond, clamped to [-3, 3]: 30 px in 5 ms gives 6,
                        // stored as 3. For a nonzero dx, two moves in the same millisecond give an
                        // infinite quotient, which the clamp also turns into plus or minus 3.
                        long deltaTime = System.currentTimeMillis() - animateLnTime;
                        animateLnTime = System.currentTimeMillis();
                        //SET THE VELOCITY
                        velocityPrevious = velocity;
                        velocity = (double) dx / deltaTime;
                        if (velocity < 0.0f && velocity < -1.0f * 3.0f) velocity = -1.0f * 3.0f;
                        if (velocity > 0.0f && velocity > 3.0f) velocity = 3.0f;

                    }

                } else {

                    // With ACTION_MOVE_2DOITS_MODE the gesture is reported instead of applied.
                    // Both fingers' curve values go into a MoveState ordered so the first point
                    // has the larger X: curve X 12 and 10 put the 12 finger first. With one finger
                    // only its own point is set.
                    if (pointCount >1 ){

                        double valeurX1;
                        double valeurY1;

                        try{
                            valeurX1 = event.getX(1);
                            valeurY1 = event.getY(1);
                        }catch (Exception e){

                            Log.d("DEBUG","01 event.getPointerId(0)");
                            return true;

                        }

                        double courbeX1;
                        double courbeY1;

                        courbeX1 = pixelToX(valeurX1);
                        courbeY1 = pixelToY(valeurY1);

                        double valeurX2;
                        double valeurY2;

                        try{
                            valeurX2 = event.getX(0);
                            valeurY2 = event.getY(0);
                        }catch (Exception e){

                            Log.d("DEBUG","01 event.getPointerId(0)");
                            return true;

                        }

                        double courbeX2;
                        double courbeY2;

                        courbeX2 = pixelToX(valeurX2);
                        courbeY2 = pixelToY(valeurY2);

                        if(0 <=  (courbeX1 - courbeX2) )
                        {

                            graphModel.setMoveState( new MoveState(courbeX1 , 0, courbeY1, 0, courbeX2 , 0, courbeY2, 0, true, true, false, ACTION_MOVE_MODE, ACTION_MOVE_2DOITS_MODE));

                        }else{

                            graphModel.setMoveState( new MoveState(courbeX2 , 0, courbeY2, 0, courbeX1 , 0, courbeY1, 0, true, true, false, ACTION_MOVE_MODE, ACTION_MOVE_2DOITS_MODE));
                        }
                    }else{

                        graphModel.setMoveState( new MoveState(CourbeValeurX, 0, CourbeValeurY, 0, 0, 0, 0, 0, false, true, false, ACTION_MOVE_MODE, ACTION_MOVE_2DOITS_MODE));
                    }

                    // In this mode only, listeners receive the raw and curve coordinates of the
                    // latest touch.
                    if( onUsernameAvailableListener != null){
                        onUsernameAvailableListener.onTitle("touched_x ="+touched_x+" touched_y = "+touched_y+" CourbeValeurX = "+CourbeValeurX);


                    }

                    if( onActionMoveListener != null){
                        onActionMoveListener.onScroll(CourbeValeurX, CourbeValeurY, ACTION_MOVE_MODE, ACTION_MOVE_2DOITS_MODE);
                    }
                }
                // Every ACTION_MOVE path that gets here, pinch or scroll, stores the current
                // position as the origin for the next delta.
                oldx = touched_x;
                oldY = touched_y;

                return true;
            }
            default:
                return true;
        }

        // Reached through break by ACTION_POINTER_UP and ACTION_CANCEL; the log tag names only the
        // latter.
        Log.d("ACTION_CANCEL","ACTION_CANCEL");

        return true;
    }

    /**
     * Render loop on the thread from startDraw. Each pass with a valid surface may rebuild the
     * model, locks the canvas, and either redraws everything or, while the MoveState is active and
     * the cache is fresh, repaints secondBitmap. Frames drawn into bufferBitmap are copied onto
     * the surface before posting. While the surface is invalid the loop keeps testing it without
     * drawing.
     */
    @Override
    public void run() {

        while (running)
        {
            if (holder.getSurface().isValid()){

                List datapoints =  dataSet.getPoints();
                List curvesLst = graphModel.getCurves();
                Curve curve = (Curve) curvesLst.get(0);

                // curve and curvesLst were read from the old model, so this frame still draws with
                // them; the rebuilt model is used from the next pass on.
                if ( recomputeGraphModel) {
                    graphModel = graphAxisCalculator.buildScaledModel(minJoursSurLeGraph,  datapoints, curve, graphDefinition, yScale1x);
                    recomputeGraphModel = false;
                }

                Canvas surfaceCanvas = holder.lockCanvas();
                Canvas mCanvas = surfaceCanvas;

                // isActive() of the MoveState at index 1 selects the moving path below.
                // curve.getIndex() serves as the plot's top offset in the height and in the
                // translations.
                boolean ACTION_MOVE_HANDLER_WILL_RESEND = ((MoveState) curvesLst.get(1)).isActive();
                GraphDefinition _definition = curve.getDefinition();
                int curveOffsetY = curve.getIndex();
                int PaddingX = _definition.margins.getLeft();
                int PaddingYbas = _definition.margins.getBottom();
                int PaddingXdroite =  _definition.margins.getRight();
                int gridh = _definition.size.getHeight()  - curveOffsetY - PaddingYbas;
                int gridw = _definition.size.getWidth() - PaddingX - PaddingXdroite;
                // Data-space X at the plot's left and right edges, mapped with the curve's own
                // scale and definition.
                double leftPlotBound = pixelToXFor(PaddingX , curve,  _definition);
                double rightPlotBound = pixelToXFor(PaddingX + gridw , curve,  _definition);




                // A left bound of exactly 0 posts the canvas unchanged and skips the frame; the
                // loop tries again at once.
                if(leftPlotBound == 0) {
                    holder.unlockCanvasAndPost(mCanvas);
                    Log.d("DEBUG","BUGGGGGGGG 02");

                    continue;
                }

                // createBitmap throws IllegalArgumentException while the view width or height is
                // 0, for instance before layout; the frame is then skipped and allocation retried
                // on the next pass.
                if(!isBitmapsCreated){
                    try{
                        bufferBitmap =  Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                        secondBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    } catch(Exception e) {
                        holder.unlockCanvasAndPost(mCanvas);
                        Log.d("DEBUG","BUGGGGGGGG 01");

                        continue;
                    }

                    isBitmapsCreated = true;
                }


                // After translating by translateX = x0 + left and translateY = top + gridh - y0,
                // GraphRenderer draws in curve space. Icons are drawn at their screen positions
                // minus the translation so they stay fixed: camera x 90 with translateX 500 is
                // drawn at -410 and lands at 90 on screen.
                double x0 = ((curve.getOffsetX() ) + (-curve.computeWidth()))   ;
                double y0 = ((curve.getOffsetY()) + (-curve.computeHeight()) )  ;

                // start new translated area
                float translateX =  (float)x0+PaddingX;
                float translateY = curveOffsetY + (float)-y0+gridh;

                curveslist.clear();

                // Draws this frame into bufferBitmap, which is saved below and then copied to the
                // locked canvas.
                if(screenshotRequested)
                {
                    mCanvas = new Canvas(bufferBitmap);
                    screenshotDrawing = true;
                }

                // Moving path. With a fresh cache and no screenshot, the frame is just
                // secondBitmap: its draw offsets equal minus the translation, so the cached image
                // lands at screen (0, 0). Otherwise a full redraw goes into bufferBitmap and
                // refreshes the cache.
                if (ACTION_MOVE_HANDLER_WILL_RESEND) {
                    if(!resetAll && !screenshotDrawing){
                        // reuse the cached frame while scrolling
                        mCanvas.translate( translateX, translateY );
                        mCanvas.drawColor( Color.WHITE );
                        mCanvas.drawBitmap( secondBitmap, (float) (- PaddingX - x0) , (float) (y0 - curveOffsetY - gridh) , null);
                        isScrolling1 = true;
                        mCanvas.translate( -translateX, -translateY );
                    } else  {
                        // The white fill lands on the surface canvas, or on bufferBitmap for a
                        // screenshot, before the redirect below.
                        mCanvas.drawColor(Color.WHITE);
                        if (!screenshotDrawing) {
                            // Redirects the rest of this frame into bufferBitmap so it can be
                            // copied into secondBitmap and the locked canvas below. A screenshot
                            // frame was already redirected before this branch.
                            mCanvas = new Canvas(bufferBitmap);
                        }
                        mCanvas = backgroundPainter.drawBackground(mCanvas, curve, _definition);
                        mCanvas = backgroundPainter.drawPlotArea(mCanvas, curve, _definition);
                        mCanvas.translate( translateX, translateY );
                        mCanvas.drawBitmap(bmp_cameraIcon, bmp_cameraIconX - translateX, bmp_cameraIconY - translateY, null);
                        if (bmp_fullScreenBitmap != null) {
                            mCanvas.drawBitmap(bmp_fullScreenBitmap, bmp_fullScreenBitmapX - translateX, bmp_fullScreenBitmapY - translateY, null);
                        }
                        mCanvas = graphRenderer.draw( false,  datapoints, mCanvas, curve, _definition);
                        if (show_runIcon == true) {
                            mCanvas.drawBitmap(bmp_runIcon, bmp_runIconX - translateX, curve.getIndex() - translateY, null);
                            mCanvas.drawBitmap(bmp_burgerIcon, bmp_burgerIconX - translateX, bmp_burgerIconY - translateY, null);
                        }
                        // These two translations bring the canvas to a shift of (0, gridh) while
                        // drawBorder runs; the next two restore curve space for the second
                        // renderer pass.
                        mCanvas.translate( -PaddingX, -curveOffsetY);
                        mCanvas.translate(  (float) -x0 , (float) y0 );
                        mCanvas = backgroundPainter.drawBorder(mCanvas, curve, _definition);
                        mCanvas.translate( (float) x0, (float) -y0);
                        mCanvas.translate( PaddingX, curveOffsetY);
                        // GraphRenderer runs twice, with false before the run and burger icons and
                        // the border and with true after them, so the true pass is drawn on top.
                        mCanvas = graphRenderer.draw( true,  datapoints, mCanvas, curve, _definition);
                        if (!screenshotDrawing) {
                            // Caches this full redraw for later moving frames; copy allocates a
                            // new mutable bitmap on each call. Screenshot frames leave both the
                            // cache and resetAll untouched.
                            secondBitmap = bufferBitmap.copy( bufferBitmap.getConfig(), true );
                            resetAll = false;
                        }
                        mCanvas.translate( -translateX, -translateY );
                    }
                } else {

                    // Still path: every frame is drawn in full to the surface, or to bufferBitmap
                    // when capturing. The first still frame after cached frames sends one message,
                    // and resetAll makes the next move start with a full redraw that refreshes the
                    // cache.
                    if(isScrolling1 ) {
                        //the Scrooling has just stopped
                        drawState = 3;
                        threadHandler.sendEmptyMessage( 0 );
                        isScrolling1 = false;
                    }
                    resetAll = true;

                    mCanvas.drawColor(Color.WHITE);
                    mCanvas = backgroundPainter.drawBackground( mCanvas, curve, _definition);
                    mCanvas = backgroundPainter.drawPlotArea( mCanvas, curve, _definition);
                    mCanvas.translate( translateX, translateY );

                    mCanvas.drawBitmap(bmp_cameraIcon, bmp_cameraIconX - translateX, bmp_cameraIconY - translateY, null);
                    if(bmp_fullScreenBitmap != null) {
                        mCanvas.drawBitmap(bmp_fullScreenBitmap, bmp_fullScreenBitmapX - translateX, bmp_fullScreenBitmapY - translateY, null);
                    }

                    mCanvas = graphRenderer.draw(false, datapoints, mCanvas, curve, _definition);

                    if (show_runIcon == true) {
                        mCanvas.drawBitmap(bmp_runIcon, bmp_runIconX - translateX, curve.getIndex() - translateY, null);
                        mCanvas.drawBitmap(bmp_burgerIcon, bmp_burgerIconX - translateX, bmp_burgerIconY - translateY, null);
                    }

                    mCanvas.translate(-PaddingX, -curveOffsetY);

                    mCanvas.translate((float) -x0, (float) y0);

                    mCanvas = backgroundPainter.drawBorder( mCanvas, curve, _definition);
                    mCanvas.translate((float) x0, (float) -y0);

                    mCanvas.translate(PaddingX, curveOffsetY);

                    mCanvas = graphRenderer.draw( true,  datapoints, mCanvas, curve, _definition);
                    mCanvas.translate( -translateX,  -translateY );

                }
                // The captured frame is saved here on the render thread, and both flags clear
                // whether or not the save succeeded.
                if(screenshotRequested&& screenshotDrawing){

                    saveBitmap(bufferBitmap);
                    screenshotRequested = false;
                    screenshotDrawing = false;
                }

                // When drawing went to bufferBitmap, its pixels are copied onto the surface so the
                // screen shows the same frame; an exception from posting is logged and the loop
                // continues.
                if (mCanvas != surfaceCanvas) {
                    surfaceCanvas.drawBitmap(bufferBitmap, 0, 0, null);
                }
                try{
                    holder.unlockCanvasAndPost(surfaceCanvas);
                }catch(Exception e){
                    Log.d("DEBUG","holder.unlockCanvasAndPost(canvas);                  GGG 01");
                }

            }

        }

    }



    /**
     * Listener and option setters. Values take effect when the touch code or the render thread
     * next reads them; none of these setters draws.
     */
    public void setACTION_UPListener(TouchListenerMarker actionupListener){
        this.onActionUpListener = actionupListener;
    }

    public void setAfficherLaCourbeListener(ActionListener actionListener){
        this.afficherLaCourbeListener = actionListener;
    }

    /**
     * Toggles the run and burger icons in full redraws; cached moving frames keep what the cache
     * held.
     */
    public void setAfficherLegendeSportNouriture(boolean Afficherlegende){
        this.show_runIcon = Afficherlegende;
    }
    /**
     * Stores the image and reruns setZoomdpi with the current zoom so its right-hand position is
     * computed; that call also recomputes the margins and resets the scale level. Passing null
     * removes the icon from drawing and hit tests.
     */
    public void setBitmapFullScreen(Bitmap bmp_fullScreenBitmap){

        if(bmp_fullScreenBitmap != null) {
            this.bmp_fullScreenBitmapWidth = bmp_fullScreenBitmap.getWidth();
            this.bmp_fullScreenBitmapHeight = bmp_fullScreenBitmap.getHeight();
        }
        this.bmp_fullScreenBitmap = bmp_fullScreenBitmap;
        setZoomdpi(new float[]{zoomY, zoomX});

    }
    /**
     * The rebuild happens on the render thread at its next frame, replacing graphModel with one
     * built from this value and minJoursSurLeGraph.
     */
    public void setEchelleYDefaut(double valeur){
        this.yScale1x = valeur;
        this.recomputeGraphModel = true;
    }
    public void setFullScreenListener(TickListener fullScreenListener){
        this.fullScreenListener = fullScreenListener;
    }
    /**
     * Read on every press and move: while locked, vertical scrolling and vertical pinch are
     * ignored and ACTION_DOWN_ValeurY is fixed at 0.5.
     */
    public void setLockY(boolean lockY){
        graphDefinition.axisLock.setLockY(lockY);
    }
    public void setMoyenneMobileActive(boolean active){
        graphDefinition.movingAverage.setMovingAverageActive(active);
    }
    public void setMoyenneMobileNombreDeJours(int nombreDeJours){
        graphDefinition.movingAverage.setMovingAverageDays(nombreDeJours);
    }
    public void setOnACTION_DOWNListener(ListenerMarker actionDownListener){
        this.onActionDownListener = actionDownListener;
    }
    public void setOnACTION_MOVEListener(ScrollListener actionmoveListener){
        this.onActionMoveListener = actionmoveListener;
    }
    public void setOnDessinerValeurXYListener(DataListener valeurXYlistener){
        this.onDessinerValeurXYListener = valeurXYlistener;
    }
    public void setOnDessinerValeursXYListener(ListListener valeursXYlistLst){
        this.onDessinerValeursXYListener = valeursXYlistLst;
    }
    public void setOnDessinerValeursXYListenerSTOP(CompleteListener completeListener){
        this.onDessinerValeursXYListenerStop = completeListener;
    }
    public void setOnScreenshot(TextListener onScreenshotListener){
        this.resultListener = onScreenshotListener;
    }
    public void setOnUsernameAvailableListener(TitleListener onUsernameAvailableListener){
        this.onUsernameAvailableListener = onUsernameAvailableListener;
    }

    public void setPremierevaleurX( double valeur){
       graphDefinition.axisStyle.setFirstX(valeur);
    }
    public void setPremierevaleurX_Activer(boolean activer){
        graphDefinition.axisStyle.setFirstXEnabled(activer);
    }
    /**
     * Takes effect from the next touch event, which copies it into its MoveState.
     */
    public void setReactionAuTouch(int MODE){
        this.ACTION_MOVE_MODE = MODE;
    }
    /**
     * zoom[0] is the Y factor and zoom[1] the X factor, so the array needs both. The zoom is
     * applied to graphDefinition before the margins are recomputed with the same formulas as init;
     * then the scale level is reset and every icon is repositioned. The burger and full-screen
     * positions use the stored view size, so they are right only after onMeasure.
     */
    public void setZoomdpi(float zoom[]){

        zoomY = zoom[0];
        zoomX = zoom[1];
        graphDefinition.setZoom(zoomY, zoomX);
        graphDefinition.margins.setBottom((int) Math.ceil(graphDefinition.axisStyle.getTextPaint().getTextSize() * 2.2 + 10.0));
        graphDefinition.margins.setRight(5);
        graphDefinition.margins.setLeft((int) Math.ceil(graphDefinition.axisStyle.getTextPaint().measureText("000.0") + 7.0f));
        resetScale();

        bmp_runIconX = graphDefinition.margins.getLeft();
        bmp_runIconY = graphDefinition.margins.getBottom();

        bmp_burgerIconX = graphDefinition.margins.getLeft();
        bmp_burgerIconY = graphDefinition.size.getHeight() - graphDefinition.margins.getBottom() - bmp_burgerIconHeight;

        bmp_cameraIconX = graphDefinition.margins.getLeft();
        bmp_cameraIconY = graphDefinition.paints.getLineHeight() * 2 + bmp_runIconHeight;

        if (bmp_fullScreenBitmap != null) {
            bmp_fullScreenBitmapWidth = bmp_fullScreenBitmap.getWidth();
            bmp_fullScreenBitmapHeight = bmp_fullScreenBitmap.getHeight();
            bmp_fullScreenBitmapX = graphDefinition.size.getWidth() - graphDefinition.margins.getRight() - bmp_fullScreenBitmapWidth;
            bmp_fullScreenBitmapY = graphDefinition.margins.getBottom();
        }

    }
    /**
     * Step settings pass straight to graphDefinition.axisStyle without requesting a rebuild.
     */
    public void setdivicerPasX( double valeur){
        graphDefinition.axisStyle.setStepDividerX(valeur);
    }
    public void setdivicerPasY(double valeur){
        graphDefinition.axisStyle.setStepDividerY(valeur);
    }
    public void setlistDePointsLesPlusPresDeChaqueCourbesListener(NearestPointsListener nearestPointsListener){
        this.nearestPointsListener = nearestPointsListener;
    }
    public void setlisteDePasEchelleX(List listeDePas){
       graphDefinition.axisStyle.setStepListX(listeDePas);
    }
    /**
     * Within this class it is read only when a rebuild is requested, for instance through
     * setEchelleYDefaut.
     */
    public void setnombredeJourSurLeGraph(double nbr){
        this.minJoursSurLeGraph = nbr;
    }
}

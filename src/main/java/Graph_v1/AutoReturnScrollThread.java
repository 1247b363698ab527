/*
 * Runnable that first halts the view's scroll, edge-return and double-press animations, then eases
 * the shared viewport's X value from where it is to a point just left of the minimum bound. Before
 * easing, it converts the anchor pixel to values through the view's pixelToX and pixelToY and pins
 * the viewport to it. Every step is written through the synchronized ViewportState setters.
 * bubbleOnly is true while it runs, and stop, which needs run to have set the thread first, clears
 * it.
 */
package Graph_v1;

import android.util.Log;

import java.util.List;

/**
 * Animates the X value back past viewBounds.relativeMinX over 200 eased steps, anchored at the left edge of
 * the plot frame.
 */
public class AutoReturnScrollThread implements Runnable {

    final GraphSurfaceView view;
    private volatile Thread thread;

    /**
     * Holds a snapshot of the viewport taken at the start of run; only its zoom X is read, to size
     * the overshoot.
     */
    Viewport target;
    double startScale;
    double endScale;


    public AutoReturnScrollThread(GraphSurfaceView view) {
        this.view = view;
        this.thread = null;
        this.target = null;
        this.startScale = 2.0d;
        this.endScale = 1.008d;
    }

    /**
     * Valid only after run has set thread. It also clears bubbleOnly.
     */
    public void stop() {
        this.view.bubbleOnly = false;
        this.thread.interrupt();
    }

    @Override
    public void run() {
        Log.d("ThreadAutoReturnScrollX0", "ThreadAutoReturnScrollX0");
        this.thread = Thread.currentThread();
        // Each stop call is wrapped because that animation may not exist, or its run may not have
        // set its thread yet; the NullPointerException either way is ignored.
        try {
            this.view.threadScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.threadAnyEdgeReturnScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.threadPressDouble.stop();
        } catch (NullPointerException e) {
        }
        try {
            // Set true for the whole animation; stop sets it back to false.
            this.view.bubbleOnly = true;
            int level = this.view.viewportState.getLevel();
            int winLeft = this.view.chartConfig.margins.getLeft();
            int winBottom = this.view.chartConfig.margins.getBottom();
            int winRight = this.view.chartConfig.margins.getRight();
            // Plot frame height, e.g. height 1000, level 100 and bottom margin 20 give 880.
            int frameH = (this.view.chartConfig.size.getHeight() - level) - winBottom;
            int frameW = (this.view.chartConfig.size.getWidth() - winLeft) - winRight;
            double endX;
            double anchorX;
            double anchorY;

            List snapshot = this.view.viewportState.snapshot();
            Viewport viewport = (Viewport) snapshot.get(0);

            // Scratch state used only to compute the end position; writes to it never reach the
            // shared viewport.
            ViewportState view_scroll = new ViewportState(this.view.level, this.view.chartConfig);
            this.target = (Viewport) this.view.viewportState.snapshot().get(0);

            Log.d("ThreadAutoReturnScrollX0", "ThreadAutoReturnScrollX0 minMax.Limite0Scroll = " + this.view.viewBounds.relativeMinX);

            // The overshoot scales with 1/zoomX: at zoomX 2 the end is relativeMinX − 0.015, and
            // at zoomX 0.5 it is relativeMinX − 0.06.
            endX = this.view.viewBounds.relativeMinX - (0.03d * (1.0d / this.target.getZoomX()));

            double valueY = viewport.getValueY();
            double pixelY = viewport.getPixelY();
            double startScaleX = viewport.getZoomX();
            double startScaleY = viewport.getZoomY();

            // Built with the current Y value, pixel Y and both zooms, so the end viewport differs
            // from the current one only in X.
            view_scroll.setRectFull(endX, winLeft, valueY, pixelY, startScaleX, startScaleY);
            Viewport viewport2 = (Viewport) view_scroll.snapshot().get(0);

            double anchorPixelX = (double) winLeft;
            // Mid-height of the frame, with integer division: frameH 880 and level 100 give y 540.
            double anchorPixelY = (double) (((frameH / 2) + level));

            anchorX = this.view.pixelToX(anchorPixelX);
            anchorY = this.view.pixelToY(anchorPixelY);

            // Pins the anchor's values to pixel X 0 and pixel Y frameH − frameH/2 (440 for frameH
            // 880), so later steps only need to move valueX.
            this.view.viewportState.setRect(anchorX, anchorY, (anchorPixelX - ((double) winLeft)), ((double) frameH) - (anchorPixelY - ((double) level)));

            // Read after the re-anchoring, so dx1 spans from the anchored start to the end X.
            double offsetStart1 = ((Viewport) this.view.viewportState.snapshot().get(0)).getValueX();
            double offsetEnd1 = viewport2.getValueX();
            double dx1 = offsetEnd1 - offsetStart1;

            // The body runs once: stop at its end interrupts this thread, so the while test then
            // fails.
            while (!this.thread.isInterrupted()) {
                Double steps = Double.valueOf(200.0d);

                // cosine ease-in-out towards the target X value
                for (int i = 0; ((double) i) < steps.doubleValue(); i++) {
                    // The eased fraction 1 − (cos(iπ/200) + 1)/2 is 0 at i 0, 0.5 at i 100 and
                    // nears 1 at i 199.
                    double updX1 = offsetStart1 + (dx1 * (1.0d - ((Math.cos(((double) i) * (Math.PI / steps.doubleValue())) + 1.0d) / 2.0d)));

                    this.view.viewportState.setRectFull(updX1, anchorPixelX - ((double) winLeft), valueY, pixelY, startScaleX, startScaleY);
                    // Two hundred 5 ms sleeps take about one second; an outside interrupt here
                    // throws, ending run without the final write or stop.
                    Thread.sleep(5);
                }
                // Lands exactly on the end X, which step 199 only approaches.
                this.view.viewportState.setRectFull(offsetEnd1, anchorPixelX - ((double) winLeft), valueY, pixelY, startScaleX, startScaleY);
                stop();
            }

        } catch (InterruptedException e3) {
        }

    }
}

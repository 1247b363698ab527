/*
 * Runs on its own thread. It first calls stop on threadScroll, threadAutoReturnScroll and
 * threadPressDouble, then sets view.bubbleOnly and picks the right or left plot edge from the
 * zoom. It re-anchors the viewport on the value under that edge at mid-height, then eases only
 * that X value until the data limit sits 3% of a screen inside the edge. stop both clears
 * bubbleOnly and interrupts; run calls it after the last step. A stop from another thread ends the
 * steps at the next sleep and leaves the view part way.
 */
package Graph_v1;

import android.util.Log;

import java.util.List;

/**
 * Animates the X value past whichever scroll limit applies, anchored at the matching edge of the
 * plot frame, over 200 eased steps.
 */
public class AnyEdgeReturnScrollThread implements Runnable {
    final GraphSurfaceView view;
    /**
     * volatile, so stop on another thread sees the thread stored by run; it stays null until run
     * starts.
     */
    private volatile Thread thread;

    public AnyEdgeReturnScrollThread(GraphSurfaceView view) {
        this.view = view;
        this.thread = null;

    }

    /**
     * Valid only after run has set thread. It also clears bubbleOnly.
     */
    public void stop() {
        // bubbleOnly is cleared before interrupt, so it ends false even when thread is still null
        // and interrupt throws.
        this.view.bubbleOnly = false;
        this.thread.interrupt();
    }

        /**
         * These fields are set by the instance block below, which runs before the constructor
         * body.
         */
        Viewport target;
        double startScale;
        double endScale;
        {
            this.target = null;
            this.startScale = 2.0d;
            this.endScale = 1.008d;
        }

    @Override
    public void run() {
        Log.d("ThreadAutoReturnScrollX0", "ThreadAutoReturnScrollX0");
        // Stored before the other animations are stopped, so from this point a stop call
        // interrupts this run.
        this.thread = Thread.currentThread();
        // Each of these fields may be null. The NullPointerException is swallowed so this
        // animation still runs.
        try {
            this.view.threadScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.threadAutoReturnScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.threadPressDouble.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.bubbleOnly = true;
            int level = this.view.viewportState.getLevel();
            int winLeft = this.view.chartConfig.margins.getLeft();
            int winBottom = this.view.chartConfig.margins.getBottom();
            int winRight = this.view.chartConfig.margins.getRight();
            // The plot height is the height less the top space level and the bottom margin; for
            // example, height 600, level 50 and bottom 30 give 520. frameW likewise drops both
            // side margins.
            int frameH = (this.view.chartConfig.size.getHeight() - level) - winBottom;
            int frameW = (this.view.chartConfig.size.getWidth() - winLeft) - winRight;
            double endX;
            double anchorX;
            double endY;

            List snapshot = this.view.viewportState.snapshot();
            Viewport viewport = (Viewport) snapshot.get(0);

            // A scratch state, separate from the view's viewportState, used only to read back the
            // end value and zoom.
            ViewportState view_scroll = new ViewportState(this.view.level, this.view.chartConfig);
            this.target = (Viewport) this.view.viewportState.snapshot().get(0);
            // When zoomX × viewBounds.relativeMaxX is 0.94 or more, the target lies past relativeMaxX by 0.03
            // / zoom at the right edge. Otherwise it lies past relativeMinX at the left edge.
            if (this.target.getZoomX() * this.view.viewBounds.relativeMaxX >= 0.94) {
                Log.d("ThreadAutoReturnScrollX1", "ThreadAutoReturnScrollX1 minMax.Limite0Scroll = " + this.view.viewBounds.relativeMinX);
                // For example, zoom 2 and relativeMaxX 1 give 2, which is at least 0.94, so endX
                // is 1.015. Zoom 0.5 gives 0.5 and takes the else branch with relativeMinX - 0.06.
                endX = this.view.viewBounds.relativeMaxX + (0.03d * (1.0d / this.target.getZoomX()));

                // endY holds a screen X pixel here: the plot's right edge, with the left margin
                // included.
                endY = (double) (winLeft + frameW);

            } else {

                Log.d("ThreadAutoReturnScrollX1", "ThreadAutoReturnScrollX1 minMax.Limite0Scroll = " + this.view.viewBounds.relativeMinX);
                endX = this.view.viewBounds.relativeMinX - (0.03d * (1.0d / this.target.getZoomX()));

                endY = (double) winLeft;

            }
            // The current Y value, Y pixel and both zooms are held fixed for the whole scroll.
            double valueY = viewport.getValueY();
            double pixelY = viewport.getPixelY();
            double startScaleX = viewport.getZoomX();
            double startScaleY = viewport.getZoomY();
            view_scroll.setRectFull(endX, endY, valueY, pixelY, startScaleX, startScaleY);
            Viewport viewport2 = (Viewport) view_scroll.snapshot().get(0);

            double anchorPixelX = 0.0d;
            double anchorPixelY = 0.0d;
            // viewport2 carries the current zoom, so this normally picks the same edge as the
            // branch above.
            if (viewport2.getZoomX() * this.view.viewBounds.relativeMaxX < 0.94) {
                anchorPixelX = (double) winLeft;
                // The screen row at mid plot height, using integer division; for example, frameH
                // 520 and level 50 give 310.
                anchorPixelY = (double) (((frameH / 2) + level));

                anchorX = this.view.pixelToX(anchorPixelX);
                // endY is reused here: it now holds the Y value under the anchor pixel, not a
                // pixel position.
                endY = this.view.pixelToY(anchorPixelY);

            } else {

                anchorPixelX = (double) (winLeft + frameW);
                anchorPixelY = (double) (((frameH / 2) + level));

                anchorX = this.view.pixelToX(anchorPixelX);
                endY = this.view.pixelToY(anchorPixelY);

            }
            // Re-anchors on the data point under the chosen edge pixel, so only value X moves in
            // the loop below.
            this.view.viewportState.setRect(anchorX, endY, (anchorPixelX - ((double) winLeft)), ((double) frameH) - (anchorPixelY - ((double) level)));

            // Read back after the re-anchor, so the easing starts from the value now at the edge
            // pixel and the first step does not jump.
            double offsetStart1 = ((Viewport) this.view.viewportState.snapshot().get(0)).getValueX();
            double offsetEnd1 = viewport2.getValueX();
            double dx1 = offsetEnd1 - offsetStart1;

            // Runs once, because stop() interrupts this same thread.
            while (!this.thread.isInterrupted()) {
                Double steps = Double.valueOf(200.0d);

                // cosine ease-in-out towards the target X value
                for (int i = 0; ((double) i) < steps.doubleValue(); i++) {
                    // Uses the same cosine easing as the left-edge scroll: the fraction is 0.5 at
                    // step 100 of 200, and the exact end is set after the loop.
                    double updX1 = offsetStart1 + (dx1 * (1.0d - ((Math.cos(((double) i) * (Math.PI / steps.doubleValue())) + 1.0d) / 2.0d)));

                    // Each step keeps the edge pixel fixed and writes back the Y anchor and zooms
                    // read before the re-anchor, so only the X value moves; step 0 rewrites the
                    // start value.
                    this.view.viewportState.setRectFull(updX1, anchorPixelX - ((double) winLeft), valueY, pixelY, startScaleX, startScaleY);
                    Thread.sleep(5);
                }
                this.view.viewportState.setRectFull(offsetEnd1, anchorPixelX - ((double) winLeft), valueY, pixelY, startScaleX, startScaleY);
                stop();
            }

        } catch (InterruptedException e3) {
        }

    }
}

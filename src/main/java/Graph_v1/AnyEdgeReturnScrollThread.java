package Graph_v1;

import android.util.Log;

import java.util.List;

/**
 * Animates the X value past whichever scroll limit applies, anchored at the matching edge of the
 * plot frame, over 200 eased steps.
 */
public class AnyEdgeReturnScrollThread implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    public AnyEdgeReturnScrollThread(GraphSurfaceView view) {
        this.view = view;
        this.thread = null;

    }

    /**
     * Valid only after run has set thread. It also clears bubbleOnly.
     */
    public void stop() {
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
            int winTop = this.view.chartConfig.margins.getBottom();
            int winRight = this.view.chartConfig.margins.getRight();
            int frameH = (this.view.chartConfig.size.getHeight() - level) - winTop;
            int frameW = (this.view.chartConfig.size.getWidth() - winLeft) - winRight;
            double endX;
            double checkX;
            double endY;

            this.view.viewBounds.toList();

            List snapshot = this.view.viewportState.snapshot();
            Viewport viewport = (Viewport) snapshot.get(0);

            ViewportState view_scroll = new ViewportState(this.view.level, this.view.chartConfig);
            this.target = (Viewport) this.view.viewportState.snapshot().get(0);
            // When zoomX × viewBounds.scaleX is 0.94 or more, the target lies past scaleX by 0.03
            // / zoom at the right edge. Otherwise it lies past offsetX at the left edge.
            if (this.target.getZoomX() * this.view.viewBounds.scaleX >= 0.94) {
                Log.d("ThreadAutoReturnScrollX1", "ThreadAutoReturnScrollX1 minMax.Limite0Scroll = " + this.view.viewBounds.offsetX);
                endX = this.view.viewBounds.scaleX + (0.03d * (1.0d / this.target.getZoomX()));

                endY = (double) (winLeft + frameW);

            } else {

                Log.d("ThreadAutoReturnScrollX1", "ThreadAutoReturnScrollX1 minMax.Limite0Scroll = " + this.view.viewBounds.offsetX);
                endX = this.view.viewBounds.offsetX - (0.03d * (1.0d / this.target.getZoomX()));

                endY = (double) winLeft;

            }
            // The current Y value, Y pixel and both zooms are held fixed for the whole scroll.
            double startX = viewport.getValueY();
            double startY = viewport.getPixelY();
            double startScaleX = viewport.getZoomX();
            double startScaleY = viewport.getZoomY();
            view_scroll.setRectFull(endX, endY, startX, startY, startScaleX, startScaleY);
            Viewport viewport2 = (Viewport) view_scroll.snapshot().get(0);

            double mid_Width = 0.0d;
            double mid_Height = 0.0d;
            // viewport2 carries the current zoom, so this normally picks the same edge as the
            // branch above.
            if (viewport2.getZoomX() * this.view.viewBounds.scaleX < 0.94) {
                mid_Width = (double) winLeft;
                mid_Height = (double) (((frameH / 2) + level));

                checkX = this.view.pixelToX(mid_Width);
                // endY is reused here: it now holds the Y value under the anchor pixel, not a
                // pixel position.
                endY = this.view.pixelToY(mid_Height);

            } else {

                mid_Width = (double) (winLeft + frameW);
                mid_Height = (double) (((frameH / 2) + level));

                checkX = this.view.pixelToX(mid_Width);
                endY = this.view.pixelToY(mid_Height);

            }
            // Re-anchors on the data point under the chosen edge pixel, so only value X moves in
            // the loop below.
            this.view.viewportState.setRect(checkX, endY, (mid_Width - ((double) winLeft)), ((double) frameH) - (mid_Height - ((double) level)));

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
                    double updX1 = offsetStart1 + (dx1 * (1.0d - ((Math.cos(((double) i) * (Double.valueOf(3.141592653589793d).doubleValue() / steps.doubleValue())) + 1.0d) / 2.0d)));

                    this.view.viewportState.setRectFull(updX1, mid_Width - ((double) winLeft), startX, startY, startScaleX, startScaleY);
                    Thread.sleep(5);
                }
                this.view.viewportState.setRectFull(offsetEnd1, mid_Width - ((double) winLeft), startX, startY, startScaleX, startScaleY);
                stop();
            }

        } catch (InterruptedException e3) {
        }

    }
}

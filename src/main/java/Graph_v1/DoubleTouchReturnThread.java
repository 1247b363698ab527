/*
 * Runnable that halts the view's scroll, edge-return and auto-return animations, asks
 * curveFitter.fitView for a viewport fitted to the current bounds, and eases the shared viewport's
 * X, Y and both zooms to it. Before easing, it pins the viewport's values to an anchor pixel at
 * mid-height: the frame's left edge when the fitted zoom X is at most 0.94, else its right edge.
 * The pixel position then stays fixed while values and zooms move. bubbleOnly is true while it
 * runs; stop clears it and may be called only once run has set the thread.
 */
package Graph_v1;

import android.util.Log;

import java.util.List;

public class DoubleTouchReturnThread implements Runnable {
    /**
     * Référence à la vue parente.
     */
     final GraphSurfaceView view;

    /**
     * Fil d'exécution de l'animation.
     */
    private volatile Thread thread;
     Viewport target;
     double endScale;
     double startScale;

    /**
     * Constructeur initialisant la variable de la vue.
     *
     * @param view Référence à la vue parente.
     */
    public DoubleTouchReturnThread(GraphSurfaceView view) {
        this.view = view;
        this.thread = null;
        this.target = null;
        this.startScale = 2.0d;
        this.endScale = 1.008d;
    }

    /**
     * Méthode interrompant l'animation.
     *
     */
    public void stop() {
        this.view.bubbleOnly = false;
        this.thread.interrupt();
    }

    /**
     * Anime la vue vers la fenêtre ajustée aux courbes.
     */
    @Override
    public void run() {
        Log.d("ThreadReturnDoubleTouchX1", "ThreadReturnDoubleTouchX1");
        this.thread = Thread.currentThread();
        // Each stop is wrapped because a missing animation, or one whose run has not set its
        // thread yet, throws NullPointerException, which is ignored here.
        try {
            this.view.threadScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.threadAnyEdgeReturnScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            this.view.threadAutoReturnScroll.stop();
        } catch (NullPointerException e) {
        }
        try {
            // Set true for the whole animation; stop sets it back to false.
            this.view.bubbleOnly = true;
            int level = this.view.viewportState.getLevel();
            int winLeft = this.view.chartConfig.margins.getLeft();
            int winBottom = this.view.chartConfig.margins.getBottom();
            int winRight = this.view.chartConfig.margins.getRight();
            int frameH = (this.view.chartConfig.size.getHeight() - level) - winBottom;
            int frameW = (this.view.chartConfig.size.getWidth() - winLeft) - winRight;
            // The toList result feeds fitView, and the fitted target is read from index
            // 0 of its snapshot.
            List bounds = this.view.viewBounds.toList();
            Viewport current = (Viewport) this.view.viewportState.snapshot().get(0);
            Viewport fitted = (Viewport) this.view.curveFitter.fitView(this.view.dayCount, bounds, current, this.view.chartConfig, this.view.yScale).snapshot().get(0);
            double cursorX;
            double cursorY;
            double anchorX;
            double anchorY;
            // A fitted zoom X of 0.94 or lower anchors at the left edge: 0.9 picks x = winLeft,
            // while 1.2 picks x = winLeft + frameW.
            if (fitted.getZoomX() <= 0.94d) {
                cursorX = (double) winLeft;
                // Integer division: frameH 881 and level 100 give y 440 + 100 = 540.
                cursorY = (double) ((frameH / 2) + level);

                anchorX = this.view.pixelToX(cursorX);
                anchorY = this.view.pixelToY(cursorY);
            } else {
                cursorX = (double) (winLeft + frameW);
                cursorY = (double) ((frameH / 2) + level);

                anchorX = this.view.pixelToX(cursorX);
                anchorY = this.view.pixelToY(cursorY);
            }
            // The anchor values were read by pixelToX and pixelToY before this write, so they
            // describe the view as it was; pixel X becomes 0 or frameW, and pixel Y becomes frameH
            // − frameH/2.
            this.view.viewportState.setRect(anchorX, anchorY, cursorX - ((double) winLeft), ((double) frameH) - (cursorY - ((double) level)));

            // Start values are read after the re-anchoring, so every delta runs from the anchored
            // state to the fitted one.
            Viewport anchored = (Viewport) this.view.viewportState.snapshot().get(0);
            double offsetStart1 = anchored.getValueX();
            double offsetEnd1 = fitted.getValueX();
            double dx1 = offsetEnd1 - offsetStart1;
            double startY1 = anchored.getValueY();
            double endY1 = fitted.getValueY();
            double dy1 = endY1 - startY1;
            double startW1 = anchored.getZoomX();
            double endW1 = fitted.getZoomX();
            double dw1 = endW1 - startW1;
            double startH1 = anchored.getZoomY();
            double endH1 = fitted.getZoomY();
            double dh1 = endH1 - startH1;
            // The body runs once: stop at its end interrupts this thread, so the while test then
            // fails.
            while (!this.thread.isInterrupted()) {
                    Double steps = Double.valueOf(300.0d);
                    // cosine ease-in-out of position and zoom towards the fitted viewport
                    for (int i = 0; ((double) i) < steps.doubleValue(); i++) {
                        // The same eased fraction drives all four values: 0 at i 0, 0.5 at i 150,
                        // nearing 1 at i 299.
                        double updX1 = offsetStart1 + (dx1 * (1.0d - ((Math.cos(((double) i) * (Math.PI / steps.doubleValue())) + 1.0d) / 2.0d)));
                        double updY1 = startY1 + (dy1 * (1.0d - ((Math.cos(((double) i) * (Math.PI / steps.doubleValue())) + 1.0d) / 2.0d)));
                        double updW = startW1 + (dw1 * (1.0d - ((Math.cos(((double) i) * (Math.PI / steps.doubleValue())) + 1.0d) / 2.0d)));
                        double updH = startH1 + (dh1 * (1.0d - ((Math.cos(((double) i) * (Math.PI / steps.doubleValue())) + 1.0d) / 2.0d)));

                        // Pixel X and Y stay at the anchor on every step; only the values and
                        // zooms change.
                        this.view.viewportState.setRectFull(updX1, cursorX - ((double) winLeft), updY1, ((double) frameH) - (cursorY - ((double) level)), updW, updH);

                        // Three hundred 5 ms sleeps take about 1.5 s; an interrupt here throws and
                        // ends run before the final exact write.
                        Thread.sleep(5);
                    }

                    // Lands exactly on the fitted values, which step 299 only approaches.
                    this.view.viewportState.setRectFull(offsetEnd1, cursorX - ((double) winLeft), endY1, ((double) frameH) - (cursorY - ((double) level)), endW1, endH1);
                    stop();
            }

        } catch (InterruptedException e) {
        }
    }
}

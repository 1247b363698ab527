/*
 * A subclass supplies animate, and run stores the current thread and calls it. Each animation
 * sleeps between steps, so an interrupt from cancel arrives there as InterruptedException; run
 * swallows it and the thread ends. moveTo writes every step through GraphModel.configure, so
 * position and zoom change together, and a cancel leaves the view part way.
 */
package Dorvanix;

/**
 * An animation of the view on its own thread. cancel() interrupts that thread; it is valid only
 * after run has started, and callers catch the NullPointerException before that.
 */
abstract class ViewRunnable implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    ViewRunnable(GraphSurfaceView view) {
        this.view = view;
    }

    public void cancel() {
        this.thread.interrupt();
    }

    @Override
    public void run() {
        // The field is volatile and set before animate, so a cancel from another thread during the
        // animation finds this thread.
        this.thread = Thread.currentThread();
        try {
            animate();
        } catch (InterruptedException e) {
        }
    }

    abstract void animate() throws InterruptedException;

    /**
     * Re-anchors the model on the values under the given plot pixels (x from the left, y from the
     * bottom), then eases those values and both scales to the given ends, one step every 5 ms.
     */
    void moveTo(double pixelX, double pixelY, double endX, double endY,
                double endScaleX, double endScaleY, int steps) throws InterruptedException {
        GraphModel model = view.graphModel;
        int top = model.getPaddingTop();
        int height = view.graphDefinition.size.getHeight() - top - view.graphDefinition.margins.getBottom();
        double startX = view.pixelToX(view.graphDefinition.margins.getLeft() + pixelX);
        // pixelY counts up from the plot bottom, so top + height - pixelY is its screen row; for
        // example, top 40, height 400 and pixelY 100 give row 340.
        double startY = view.pixelToY(top + height - pixelY);
        double startScaleX = model.getScaleX();
        double startScaleY = model.getScaleY();
        for (int i = 1; i <= steps; i++) {
            // cosine ease-in-out: 0.5 half way and exactly 1 at the last step
            double eased = (1 - Math.cos(i * Math.PI / steps)) / 2;
            model.configure(startX + (endX - startX) * eased, pixelX, startY + (endY - startY) * eased, pixelY,
                    startScaleX + (endScaleX - startScaleX) * eased, startScaleY + (endScaleY - startScaleY) * eased);
            Thread.sleep(5);
        }
    }
}


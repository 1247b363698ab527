package Dorvanix;

/**
 * Springs the view back after it went past the start of the data: over 200 eased steps of 5 ms,
 * minX comes to rest just inside the left plot edge.
 */
class AutoReturnLeftRunnable implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    AutoReturnLeftRunnable(GraphSurfaceView view) {
        this.view = view;
    }

    /**
     * Valid only after run has set thread.
     */
    public void cancel() {
        this.thread.interrupt();
    }

    /**
     * Whether maxX lands at the right edge instead of minX at the left edge.
     */
    boolean toRightEdge(double scaleX) {
        return false;
    }

    @Override
    public void run() {
        this.thread = Thread.currentThread();
        GraphModel model = view.graphModel;
        int frameW = view.graphDefinition.size.getWidth() - view.graphDefinition.margins.getLeft() - view.graphDefinition.margins.getRight();
        double scaleX = model.getScaleX();
        boolean right = toRightEdge(scaleX);
        // The edge value lands 0.03 / zoom past the data end, e.g. 0.015 at zoom 2.
        double endX = right ? view.dataSet.maxX + 0.03 / scaleX : view.dataSet.minX - 0.03 / scaleX;
        try {
            moveTo(view, right ? frameW : 0, model.getOffsetY(), endX, model.getOriginY(), scaleX, model.getScaleY(), 200);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Re-anchors the model on the values under the given plot pixels (x from the left, y from the
     * bottom), then eases those values and both scales to the given ends, one step every 5 ms.
     */
    static void moveTo(GraphSurfaceView view, double pixelX, double pixelY, double endX, double endY,
                       double endScaleX, double endScaleY, int steps) throws InterruptedException {
        GraphModel model = view.graphModel;
        int top = model.getPaddingTop();
        int height = view.graphDefinition.size.getHeight() - top - view.graphDefinition.margins.getBottom();
        double startX = view.pixelToX(view.graphDefinition.margins.getLeft() + pixelX);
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

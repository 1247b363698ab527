/*
 * Rereads view.velocity on every pass, so a change from another thread steers the fling at once.
 * Inside the data each pass divides the speed by 1.02 twice, about 4% slower; past an end it
 * divides by 1.1 and by 1.02, about 11% slower.
 */
package Dorvanix;

/**
 * Fling: applies view.velocity to the model in whole pixels every 10 ms and slows it each pass,
 * faster past the data ends. Once it stops past an end, the spring back for that side starts.
 */
class ScrollRunnable extends ViewRunnable {

    ScrollRunnable(GraphSurfaceView view) {
        super(view);
    }

    @Override
    void animate() throws InterruptedException {
        int left = view.graphDefinition.margins.getLeft();
        int right = view.graphDefinition.size.getWidth() - view.graphDefinition.margins.getRight();
        // The sub-pixel part is carried to the next pass.
        double remainder = 0;
        while (Math.abs(view.velocity) > 0.001) {
            // For example, velocity 0.35 adds 3.5, so 3 pixels move now and 0.5 carries over. The
            // long cast truncates toward zero, so negative speeds behave the same way.
            remainder = remainder + view.velocity * 10;
            long step = (long) remainder;
            view.graphModel.scrollX(step);
            remainder = remainder - step;
            if (view.pixelToX(right) > view.dataSet.maxX || view.pixelToX(left) < view.dataSet.minX) {
                view.velocity = view.velocity / 1.1;
            } else {
                view.velocity = view.velocity / 1.02;
            }
            view.velocity = view.velocity / 1.02;
            Thread.sleep(10);
        }
        // The right side is tested first, so if both plot edges lie past the data, only
        // threadAutoReturnScrollX1 starts.
        if (view.pixelToX(right) > view.dataSet.maxX) {
            new Thread(view.threadAutoReturnScrollX1).start();
        } else if (view.pixelToX(left) < view.dataSet.minX) {
            new Thread(view.threadAutoReturnScrollX0).start();
        }
    }
}

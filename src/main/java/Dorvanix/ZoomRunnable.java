package Dorvanix;

/**
 * Nothing starts it: it has no band to shrink back, since PressRunnable grows none.
 */
class ZoomRunnable implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    ZoomRunnable(GraphSurfaceView view) {
        this.view = view;
    }

    /**
     * Valid only after run has set thread.
     */
    public void cancel() {
        this.thread.interrupt();
    }

    @Override
    public void run() {
        this.thread = Thread.currentThread();
    }
}

package Dorvanix;

/**
 * A press held for 250 ms switches the view to reading values: the next moves report the values
 * under the finger instead of scrolling.
 */
class PressRunnable implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    PressRunnable(GraphSurfaceView view) {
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
        try {
            Thread.sleep(250);
            view.ACTION_MOVE_2DOITS_MODE = true;
            view.graphModel.setMoveState(new MoveState(view.CourbeValeurX, 0, view.CourbeValeurY, 0, 0, 0, 0, 0,
                    false, true, false, view.ACTION_MOVE_MODE, true));
        } catch (InterruptedException e) {
        }
    }
}

/*
 * If cancel interrupts the sleep, animate ends before the flag or the move state change. A press
 * released within 250 ms therefore leaves the view as it was.
 */
package Dorvanix;

/**
 * A press held for 250 ms switches the view to reading values: the next moves report the values
 * under the finger instead of scrolling.
 */
class PressRunnable extends ViewRunnable {

    PressRunnable(GraphSurfaceView view) {
        super(view);
    }

    @Override
    void animate() throws InterruptedException {
        Thread.sleep(250);
        view.ACTION_MOVE_2DOITS_MODE = true;
        view.graphModel.setMoveState(new MoveState(view.CourbeValeurX, 0, view.CourbeValeurY, 0, 0, 0, 0, 0,
                false, true, false, view.ACTION_MOVE_MODE, true));
    }
}

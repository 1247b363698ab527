/*
 * Its animate is empty, so a started run only records its thread and returns.
 */
package Dorvanix;

/**
 * Nothing starts it: it has no band to shrink back, since PressRunnable grows none.
 */
class ZoomRunnable extends ViewRunnable {

    ZoomRunnable(GraphSurfaceView view) {
        super(view);
    }

    @Override
    void animate() {
    }
}

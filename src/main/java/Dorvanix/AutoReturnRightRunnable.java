/*
 * Only toRightEdge changes. For example, scaleX 2 with maxX 1 gives 2, which is at least 0.94, so
 * the right edge is used; scaleX 0.5 gives 0.5 and the left edge.
 */
package Dorvanix;

/**
 * Springs the view back after it went past the end of the data. When the whole span fits in the
 * width, minX goes back to the left edge instead.
 */
class AutoReturnRightRunnable extends AutoReturnLeftRunnable {

    AutoReturnRightRunnable(GraphSurfaceView view) {
        super(view);
    }

    @Override
    boolean toRightEdge(double scaleX) {
        return scaleX * view.dataSet.maxX >= 0.94;
    }
}

/*
 * Springs the view to the data limit: animate takes the plot width, asks toRightEdge which edge to
 * use, and passes moveTo that edge pixel and the limit offset by 0.03 / scaleX. The Y anchor and
 * both zooms stay as they are, and subclasses change only toRightEdge.
 */
package Dorvanix;

/**
 * Springs the view back after it went past the start of the data: over 200 eased steps of 5 ms,
 * minX comes to rest just inside the left plot edge.
 */
class AutoReturnLeftRunnable extends ViewRunnable {

    AutoReturnLeftRunnable(GraphSurfaceView view) {
        super(view);
    }

    /**
     * Whether maxX lands at the right edge instead of minX at the left edge.
     */
    boolean toRightEdge(double scaleX) {
        // Always false here, so this class always aims at the left edge.
        return false;
    }

    @Override
    void animate() throws InterruptedException {
        GraphModel model = view.graphModel;
        int frameW = view.graphDefinition.size.getWidth() - view.graphDefinition.margins.getLeft() - view.graphDefinition.margins.getRight();
        double scaleX = model.getScaleX();
        boolean right = toRightEdge(scaleX);
        // The edge value lands 0.03 / zoom past the data end, e.g. 0.015 at zoom 2.
        double endX = right ? view.dataSet.maxX + 0.03 / scaleX : view.dataSet.minX - 0.03 / scaleX;
        moveTo(right ? frameW : 0, model.getOffsetY(), endX, model.getOriginY(), scaleX, model.getScaleY(), 200);
    }
}

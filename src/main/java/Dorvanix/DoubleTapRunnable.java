/*
 * Asks graphAxisCalculator for a scaled model built from minJoursSurLeGraph, the data points, a
 * copy of the current curve and yScale1x. It then passes that model's anchor pixels, origins and
 * zooms to moveTo, which starts from whatever values lie under those pixels now.
 */
package Dorvanix;

import java.util.List;

/**
 * Brings the view back to the fitted one the render loop builds on setEchelleYDefaut, moving
 * position and zoom together over 300 eased steps of 5 ms.
 */
class DoubleTapRunnable extends ViewRunnable {

    DoubleTapRunnable(GraphSurfaceView view) {
        super(view);
    }

    @Override
    void animate() throws InterruptedException {
        List curves = view.graphModel.getCurves();
        Curve target = (Curve) view.graphAxisCalculator.buildScaledModel(view.minJoursSurLeGraph, view.dataSet.getPoints(),
                (Curve) curves.get(0), view.graphDefinition, view.yScale1x).getCurves().get(0);
        // anchored where the fitted model is, so the last step is that model exactly
        moveTo(target.getOffsetX(), target.getOffsetY(), target.getOriginX(), target.getOriginY(),
                target.getScaleX(), target.getScaleY(), 300);
    }
}

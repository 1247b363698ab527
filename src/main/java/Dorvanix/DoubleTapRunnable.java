package Dorvanix;

import java.util.List;

/**
 * Brings the view back to the fitted one the render loop builds on setEchelleYDefaut, moving
 * position and zoom together over 300 eased steps of 5 ms.
 */
class DoubleTapRunnable implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    DoubleTapRunnable(GraphSurfaceView view) {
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
        List curves = view.graphModel.getCurves();
        Curve target = (Curve) view.graphAxisCalculator.buildScaledLabels(view.minJoursSurLeGraph, view.dataSet.getPoints(),
                (Curve) curves.get(0), view.graphDefinition, view.yScale1x).getCurves().get(0);
        try {
            // anchored where the fitted model is, so the last step is that model exactly
            AutoReturnLeftRunnable.moveTo(view, target.getOffsetX(), target.getOffsetY(), target.getStepX(), target.getStepY(),
                    target.getScaleX(), target.getScaleY(), 300);
        } catch (InterruptedException e) {
        }
    }
}

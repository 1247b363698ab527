package Graph_v1;

import android.util.Log;

/**
 * Grows the graph level toward twice the label offset after a 250 ms hold, re-centring the curve at
 * each step.
 */
public class PressThread implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;



    public PressThread(GraphSurfaceView view) {
        this.view = view;
        this.thread = null;

    }

    /**
     * Valid only after run has set thread. It sets laissePress, then starts view.threadPressReturn on a new
     * thread before interrupting this one.
     */
    public void cancel() {
        Log.d("ThreadPress", "ThreadPress cancel() ");
        Thread returnThread = new Thread(this.view.threadPressReturn);
        this.view.laissePress = true;
        returnThread.start();

        this.thread.interrupt();
    }

    public void cancelWithRestore(boolean restore) {

        Log.d("ThreadPress", "ThreadPress cancel(boolean restore) " + restore);
       if (restore) {
            Thread returnThread = new Thread(this.view.threadPressReturn);
           this.view.laissePress = true;
           returnThread.start();

       }
        this.thread.interrupt();
    }

    @Override
    public void run() {

        this.thread = Thread.currentThread();
        try {


            while (!this.thread.isInterrupted()) {
                this.view.restorePosAfterIzoom = this.view.viewportState.getLevel();
                Thread.sleep(250);
                // i * diff / 15 is integer division, so it truncates before Math.round. For
                // example, restorePosAfterIzoom 100 and offset 125 give diff 150. The steps add 10, 20 …
                // 140, so the loop ends at level 240.
                int diff = (this.view.chartConfig.label.getOffset() * 2) - this.view.restorePosAfterIzoom;
                // grow the level in 14 steps, keeping the curve centred
                for (int i = 1; i < 15; i++) {
                    Thread.sleep(20);
                    this.view.viewportState.setLevel(this.view.restorePosAfterIzoom + Math.round(i * diff / 15));
                    int level = this.view.viewportState.getLevel();
                    int bottomMargin = this.view.chartConfig.margins.getBottom();
                    int frameH = (this.view.chartConfig.size.getHeight() - level) - bottomMargin;
                    this.view.viewportState.setPosition( (frameH / 2) , this.view.pressValueY  );
                }


                this.view.dragging = true;
                this.view.viewportState.setCursor(new PlotOptions(this.view.px, 0.0d, this.view.py, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, false, true, false, this.view.touchMode, this.view.dragging ));

                // Interrupts only this thread, so the loop runs once.
                cancelWithRestore(false);
            }
        } catch (InterruptedException e) {
        }
    }
}

package Graph_v1;

import android.util.Log;

/**
 * Grows the graph level toward twice pressExpansion after a 250 ms hold, re-centring the curve at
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
     * Valid only after run has set thread. It sets returning, then starts view.prevY0 on a new
     * thread before interrupting this one.
     */
    public void cancel2() {
        Log.d("ThreadPress", "ThreadPress cancel() ");
        Thread thread_ = new Thread(this.view.prevY0);
        this.view.returning = true;
        thread_.start();

        this.thread.interrupt();
    }

    public void cancelWithRestore(boolean RestorFont) {

        Log.d("ThreadPress", "ThreadPress cancel(boolean RestorFont) " + RestorFont);
       if (RestorFont) {
            Thread thread_ = new Thread(this.view.prevY0);
           this.view.returning = true;
           thread_.start();

       }
        this.thread.interrupt();
    }

    @Override
    public void run() {

        this.thread = Thread.currentThread();
        try {


            while (!this.thread.isInterrupted()) {
                this.view.prevX1 = this.view.graphModel.getLevel();
                Thread.sleep(250);
                // i * diff / 15 is integer division, so it truncates before Math.round. For
                // example, prevX1 100 and pressExpansion 125 give diff 150. The steps add 10, 20 …
                // 140, so the loop ends at level 240.
                int diff = (this.view.viewport.pressExpansion.getValue() * 2) - this.view.prevX1;
                // grow the level in 14 steps, keeping the curve centred
                for (int i = 1; i < 15; i++) {
                    Thread.sleep(20);
                    this.view.graphModel.setLevel(this.view.prevX1 + Math.round(i * diff / 15));
                    int frameHeight = this.view.graphModel.getLevel();
                    int frameWidth = this.view.viewport.margins.getTop();
                    int frameH = (this.view.viewport.size.getHeight() - frameHeight) - frameWidth;
                    this.view.graphModel.setPosition( (frameH / 2) , this.view.pressCenter  );
                }


                this.view.centered = true;
                this.view.graphModel.setCursor(new PlotOptions(this.view.savedHandler, 0.0d, this.view.setupHandler, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, false, true, false, this.view.doubleTapRunnable, this.view.centered ));

                // Interrupts only this thread, so the loop runs once.
                cancelWithRestore(false);
            }
        } catch (InterruptedException e) {
        }
    }
}

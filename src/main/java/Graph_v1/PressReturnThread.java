package Graph_v1;

import android.util.Log;

public class PressReturnThread implements Runnable {
    final GraphSurfaceView view;
    private volatile Thread thread;

    /**
     * Constructeur initialisant la variable de la vue.
     *
     * @param view Référence à la vue parente.
     */
    public PressReturnThread(GraphSurfaceView view) {
        this.view = view;
        this.thread = null;

    }

    /**
     * With RestorFont true, the level snaps straight back to prevX1. Afterwards returning is
     * cleared, and a pending redraw runs once with its flag reset.
     */
    public void cancelWithRestore(boolean RestorFont) {

        Log.d("ThreadPressReturn", "ThreadPressReturn cancel(boolean RestorFont) " + RestorFont);
        if (RestorFont) {
            view.graphModel.setLevel(this.view.prevX1);
            int frameHeight = this.view.graphModel.getLevel();
            int frameWidth = this.view.viewport.margins.getTop();
            int frameH = (this.view.viewport.size.getHeight() - frameHeight) - frameWidth;
            this.view.graphModel.setPosition( (frameH / 2) , this.view.pressCenter  );

        }
        this.thread.interrupt();

        this.view.returning = false;

        if (this.view.redrawPending) {
            this.view.redraw();
            this.view.redrawPending = false;
        }

    }

    @Override
    public void run() {

        this.thread = Thread.currentThread();
        try {
            while (!this.thread.isInterrupted()) {
                // Only shrinks when the level is above prevX1; otherwise it goes straight to
                // finishing.
                if (this.view.graphModel.getLevel() > this.view.prevX1) {
                    int startLevel = this.view.graphModel.getLevel();
                    // Uses the same diff as the growth, e.g. diff 150 removes 10 more per step.
                    int diff = (this.view.viewport.pressExpansion.getValue() * 2) - this.view.prevX1;
                    // shrink the level back in at most 14 steps, keeping the curve centred
                    for (int i = 1; i < 15; i++) {
                        Thread.sleep(20);
                        this.view.graphModel.setLevel(startLevel - Math.round(i * diff / 15));
                        int frameHeight = this.view.graphModel.getLevel();
                        int frameWidth = this.view.viewport.margins.getTop();
                        int frameH = (this.view.viewport.size.getHeight() - frameHeight) - frameWidth;
                        this.view.graphModel.setPosition( frameH / 2 , this.view.pressCenter  );
                        android.util.Log.d("DEBUG", "++ hauteurDuCadreDeDesinDesCourbes " + frameH + " ThreadPressCentragedelaCourbe " + this.view.pressCenter );

                        // Stops as soon as the level reaches prevX1 or lower.
                        if (this.view.graphModel.getLevel() <= this.view.prevX1) {
                            break;
                        }
                    }
                }
                // Interrupts this same thread, so the loop runs once.
                cancelWithRestore(false);
            }
        } catch (InterruptedException ignored) {
        }
    }
}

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
     * With restore true, the level snaps straight back to restorePosAfterIzoom. Then laissePress is
     * cleared, and after a release (touchUP) the scroll-back runs once with the flag reset.
     */
    public void cancelWithRestore(boolean restore) {

        Log.d("ThreadPressReturn", "ThreadPressReturn cancel(boolean restore) " + restore);
        if (restore) {
            view.viewportState.setLevel(this.view.restorePosAfterIzoom);
            int level = this.view.viewportState.getLevel();
            int bottomMargin = this.view.chartConfig.margins.getBottom();
            int frameH = (this.view.chartConfig.size.getHeight() - level) - bottomMargin;
            this.view.viewportState.setPosition( (frameH / 2) , this.view.pressValueY  );

        }
        this.thread.interrupt();

        this.view.laissePress = false;

        if (this.view.touchUP) {
            this.view.scrollBackIfNeeded();
            this.view.touchUP = false;
        }

    }

    @Override
    public void run() {

        this.thread = Thread.currentThread();
        try {
            while (!this.thread.isInterrupted()) {
                // Only shrinks when the level is above restorePosAfterIzoom; otherwise it goes straight to
                // finishing.
                if (this.view.viewportState.getLevel() > this.view.restorePosAfterIzoom) {
                    int startLevel = this.view.viewportState.getLevel();
                    // Uses the same diff as the growth, e.g. diff 150 removes 10 more per step.
                    int diff = (this.view.chartConfig.label.getOffset() * 2) - this.view.restorePosAfterIzoom;
                    // shrink the level back in at most 14 steps, keeping the curve centred
                    for (int i = 1; i < 15; i++) {
                        Thread.sleep(20);
                        this.view.viewportState.setLevel(startLevel - Math.round(i * diff / 15));
                        int level = this.view.viewportState.getLevel();
                        int bottomMargin = this.view.chartConfig.margins.getBottom();
                        int frameH = (this.view.chartConfig.size.getHeight() - level) - bottomMargin;
                        this.view.viewportState.setPosition( frameH / 2 , this.view.pressValueY  );
                        android.util.Log.d("DEBUG", "++ hauteurDuCadreDeDesinDesCourbes " + frameH + " ThreadPressCentragedelaCourbe " + this.view.pressValueY );

                        // Stops as soon as the level reaches restorePosAfterIzoom or lower.
                        if (this.view.viewportState.getLevel() <= this.view.restorePosAfterIzoom) {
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

/*
 * Contract through which a host activity receives help page load progress and error descriptions.
 */
package b3c.weighttracker.ui;

public interface HelpCallback {
    public void onProgress(int progress);
    public void onError(String message);
}

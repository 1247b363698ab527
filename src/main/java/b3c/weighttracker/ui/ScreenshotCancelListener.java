/*
 * OK button of the screenshot alert: it cancels the dialog and does nothing else, so the stored
 * text stays in the fragment.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ScreenshotCancelListener implements DialogInterface.OnClickListener {

	final ScreenshotCallback owner;

	ScreenshotCancelListener( ScreenshotCallback screenshotCallback ) {
		owner = screenshotCallback;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		dialog.cancel();
	}
}

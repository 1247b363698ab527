/*
 * EMAIL button of the screenshot alert: it reaches the fragment through the callback and shares
 * the graph image with the text that onMessage stored.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ScreenshotEmailListener implements DialogInterface.OnClickListener {

	final ScreenshotCallback owner;

	ScreenshotEmailListener( ScreenshotCallback screenshotCallback ) {
		owner = screenshotCallback;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		owner.owner.shareGraphImage( owner.owner.pendingText );
	}
}

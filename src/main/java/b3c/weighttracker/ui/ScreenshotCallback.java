/*
 * When the graph sends a screenshot message, this shows an alert with that text. EMAIL shares the
 * graph image along with the text, and OK just closes the alert.
 */
package b3c.weighttracker.ui;

import android.app.AlertDialog;

class ScreenshotCallback implements Graph_v1.MessageListener {

    final MainFragment owner;
    ScreenshotCallback( MainFragment mainFragment ) {
        owner = mainFragment;
    }

	@Override
	public void onMessage( String text ) {
		AlertDialog.Builder alert = new AlertDialog.Builder( owner.getActivity());
		alert.setTitle( "Screenshot..." );
		// The text is kept in the fragment because the email listener later reads it through this
		// callback's owner.
		owner.pendingText = text;
		alert.setMessage( text );
		alert.setPositiveButton( "EMAIL", new ScreenshotEmailListener( this ) );
		alert.setNegativeButton( "OK", new ScreenshotCancelListener( this ) );
		alert.show();
	}
}

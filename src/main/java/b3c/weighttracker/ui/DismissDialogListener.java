/*
 * Dialog button handler with an empty onClick, so a click on it leaves the owning fragment's state
 * unchanged.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final MainFragment owner;

	DismissDialogListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

    // Dialog
    public void onClick( DialogInterface dialog, int whichButton ) {
    }
}

/*
 * Dialog button handler whose click runs no code of its own, so pressing it changes nothing in the
 * fragment.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final MainFragment owner;

	CancelDialogListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

	public void onClick( DialogInterface dialog, int whichButton ) {}
}

/*
 * Dialog button handler with an empty click body, so its button changes nothing in the activity
 * beyond the dialog closing through its own button handling.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
	final MainActivity mainActivity;
	DialogDismissListener( MainActivity mainActivity ){
		this.mainActivity = mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}

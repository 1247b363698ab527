/*
 * Dialog button handler that answers yes by calling the main activity's openObjectif with true.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class DialogYesListener implements DialogInterface.OnClickListener{
	final MainActivity mainActivity;
	DialogYesListener( MainActivity mainActivity ){
		this.mainActivity = mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		mainActivity.openObjectif(true);
	}
}

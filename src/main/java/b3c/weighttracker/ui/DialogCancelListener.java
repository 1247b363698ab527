/*
 * Does nothing on click. The button only closes the dialog and leaves the Ajout entry untouched.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final Ajout owner;

	DialogCancelListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

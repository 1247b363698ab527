/*
 * Listener for the OK button on the error alert that SendPasswordTask builds after a failed send.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {

	final SendPasswordTask task;

	ErrorDialogListener(SendPasswordTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

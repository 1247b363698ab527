package b3c.weighttracker.ui;

import android.content.DialogInterface;

/**
 * No action: clicking only closes the dialog.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final Backup owner;

	DialogDismissListener2(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}

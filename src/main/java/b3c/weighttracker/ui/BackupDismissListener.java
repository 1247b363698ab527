package b3c.weighttracker.ui;

import android.content.DialogInterface;

/**
 * No action: clicking only closes the dialog.
 */
class BackupDismissListener implements DialogInterface.OnClickListener {
	final Backup owner;

	BackupDismissListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

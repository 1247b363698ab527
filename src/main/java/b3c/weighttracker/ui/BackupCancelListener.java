package b3c.weighttracker.ui;

import android.content.DialogInterface;

/**
 * Only sets the importing flag; no import starts here.
 */
class BackupCancelListener implements DialogInterface.OnClickListener {
	final Backup owner;

	BackupCancelListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.importing = true;
	}
}

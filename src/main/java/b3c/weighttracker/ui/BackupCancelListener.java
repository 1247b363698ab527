package b3c.weighttracker.ui;

import android.content.DialogInterface;

/**
 * Only sets the cancelled flag, which BackupEmailTask reads before mailing.
 */
class BackupCancelListener implements DialogInterface.OnClickListener {
	final Backup owner;

	BackupCancelListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.cancelled = true;
	}
}

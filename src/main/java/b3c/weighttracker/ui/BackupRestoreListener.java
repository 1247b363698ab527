package b3c.weighttracker.ui;

import android.view.View;

class BackupRestoreListener implements View.OnClickListener {
	final Backup owner;

	BackupRestoreListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only the dialog is shown: its yes takes the safety copy, then restores, and rolls back if
		// the restored file fails to open.
		owner.showImportDialog();
	}
}

package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.WeightDao;

class BackupRunListener implements View.OnClickListener {
	final Backup owner;

	BackupRunListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		// The dialog is shown first. If import throws, the backup copy is restored and the error
		// is shown.
		owner.showImportDialog();
		try {
			WeightDao imp = new WeightDao(owner);
			imp.importData();
		} catch (Exception e) {
			owner.restoreDatabase(owner.backupDatabaseName);
			owner.showError(e.toString());
		}
	}
}

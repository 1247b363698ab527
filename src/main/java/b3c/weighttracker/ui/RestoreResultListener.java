/*
 * On confirmation, takes a snapshot of the current database and then restores. If restoreDatabase
 * reports a problem, the snapshot is put back and the returned text is passed to showError.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.Toast;

class RestoreResultListener implements DialogInterface.OnClickListener {
	final Backup owner;

	RestoreResultListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// backup current database
		owner.backupDatabase(owner.backupDatabaseName);
		// restore the database
		String ret = owner.restoreDatabase(owner.databaseName);
		// Only an empty return counts as success.
		if (ret.equals("")) {
			Toast.makeText(owner.getBaseContext(), owner.getText(R.string.import_succes).toString(),
					Toast.LENGTH_LONG).show();
		} else {
			owner.restoreDatabase(owner.backupDatabaseName);
			owner.showError(ret);
		}
	}
}

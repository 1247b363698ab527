/*
 * On click, checks that user 1 exists and has at least one stored weight, then asks Backup to back
 * up its database. On success a long toast shows the file path under external storage. A failed
 * check shows a message instead.
 */
package b3c.weighttracker.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import b3c.weighttracker.data.WeightDao;

/**
 * Same checks as BackupMailListener, but it copies the database file directly.
 */
class BackupExportListener implements View.OnClickListener {
	final Backup owner;

	BackupExportListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		List users = WeightDao.findUsers(1);
		if (users.size() == 0) {
			MessageHelper.showMessage(
					owner,
					owner.getText(R.string.aucun_user_aller_dans_param).toString() + " "
							+ owner.getText(R.string.donnee_perso).toString(), -1);
		} else {
			List weights = WeightDao.listDataAsc(1);
			if (weights.size() != 0) {
				// When backupDatabase returns false, no toast is shown here.
				if (owner.backupDatabase(owner.databaseName) == true) {
					Toast.makeText(
							owner.getBaseContext(),
							Environment.getExternalStorageDirectory() + "/" + owner.databaseName,
							Toast.LENGTH_LONG).show();
				}
			} else {
				MessageHelper.showMessage(owner,
						owner.getText(R.string.saisir_au_moins_un_poids_backup).toString(),
						-1);
			}
		}
	}
}

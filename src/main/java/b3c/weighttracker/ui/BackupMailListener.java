/*
 * On click, requires that user 1 exists and has at least one stored weight before calling
 * exportNow on Backup. Otherwise it shows a message asking for a user or a weight.
 */
package b3c.weighttracker.ui;

import android.view.View;

import java.util.List;

import b3c.weighttracker.data.WeightDao;

class BackupMailListener implements View.OnClickListener {
	final Backup owner;

	BackupMailListener(Backup owner) {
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
				owner.exportNow();
			} else {
				MessageHelper.showMessage(owner,
						owner.getText(R.string.saisir_au_moins_un_poids_backup).toString(),
						-1);
			}
		}
	}
}

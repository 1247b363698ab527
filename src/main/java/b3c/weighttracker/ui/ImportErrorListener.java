/*
 * On click, shows the generic import error message through the owner's base context instead of the
 * activity.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ImportErrorListener implements DialogInterface.OnClickListener {
	final Backup owner;

	ImportErrorListener(Backup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageHelper.showMessage(owner.getBaseContext(), owner.getText(R.string.erreur_import).toString(),
				-1);
	}
}

/*
 * Click handler for the OK button of the backup error dialog. It keeps its owning task but does
 * nothing, so the click only closes the dialog.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class BackupErrorDialogListener implements DialogInterface.OnClickListener {
    final BackupEmailTask owner;
    BackupErrorDialogListener(BackupEmailTask owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
    }
}

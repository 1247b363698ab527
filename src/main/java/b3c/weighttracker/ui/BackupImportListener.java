/*
 * Handles a confirmed import by taking a snapshot of the current database, then overwriting the
 * database file with bytes read from the content. WeightDao then imports that file. If the import
 * throws, or writing fails partway, the snapshot is put back through restoreDatabase. A missing
 * file only shows a toast.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import b3c.weighttracker.data.WeightDao;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BackupImportListener implements DialogInterface.OnClickListener {
	final Backup owner;
	private final Intent intent;

	BackupImportListener(Backup owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputStream is = null;
		OutputStream output = null;
		// backup current database
		try {
			// The snapshot must come first, because the rollback paths below restore from it.
			owner.backupDatabase(owner.backupDatabaseName);
			// Opening and closing a stream on the intent's data makes a missing file fail here, as
			// FileNotFoundException, before the database is touched.
			owner.getContentResolver().openInputStream(intent.getData()).close();
			// get the uri to retrieve content
			Uri uri = owner.getIntent().getData();
			is = owner.getContentResolver().openInputStream(uri);
			// A source with no available bytes is treated as an empty file. The early return
			// happens before the output stream exists, so the database file is left unchanged, and
			// finally still closes the input.
			if (is.available() == 0) {
				MessageHelper.showMessage(owner, owner.getText(R.string.import_fichier_vide).toString(),
						-1);
				return;
			}
			// Open the app database file, where the helper opens it, as the output stream
			output = new FileOutputStream(owner.getDatabasePath(owner.databaseName));
			// transfer bytes from the inputfile to the output file
			byte[] buffer = new byte[1000];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
				output.write(buffer, 0, length);
			}
			// Close the streams
			output.close();
			try {
				// WeightDao reads the file only after it is fully written. A failure here restores
				// the snapshot and shows the exception text.
				WeightDao imp = new WeightDao(owner);
				imp.importData();
				MessageHelper.showMessage(owner, owner.getText(R.string.import_succes).toString(),
						-1);
			} catch (Exception e) {
				owner.restoreDatabase(owner.backupDatabaseName);
				owner.showError(e.toString());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(
					owner.getBaseContext(),
					owner.getText(R.string.erreur_import_2).toString() + " " + e.toString(),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			// The database file may be half written: the snapshot goes back.
			if (output != null)
				owner.restoreDatabase(owner.backupDatabaseName);
			Toast.makeText(
					owner.getBaseContext(),
					owner.getText(R.string.erreur_import_2).toString() + " " + e.toString(),
					Toast.LENGTH_LONG).show();
		} finally {
			// Output may already be closed above, and closing it again does no harm. Errors from
			// closing are ignored.
			try {
				if (is != null) is.close();
				if (output != null) output.close();
			} catch (IOException e) {
			}
		}
	}
}

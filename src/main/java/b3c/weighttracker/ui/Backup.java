package b3c.weighttracker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.ProgressBar;

import b3c.weighttracker.data.WeightDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Saves the database file on the external storage or sends it by e-mail, and puts a saved or
 * received copy back.
 */
public class Backup extends Activity {
	Context context = this;
	String databaseName = "wt_db.db";
	String backupDatabaseName = "wt_db_backup.db";
	// Read by BackupEmailTask: cancelled skips the mail (the progress dialog's cancel), failed shows
	// errorMessage as an error.
	boolean cancelled = false, exporting = false, failed = false, confirmed = false;
	String errorMessage = "RAS";
	ProgressBar progressBar;

	static void copyFile(File from, File to) throws IOException {
		FileChannel src = new FileInputStream(from).getChannel();
		FileChannel dst = new FileOutputStream(to).getChannel();
		dst.transferFrom(src, 0, src.size());
		src.close();
		dst.close();
	}

	/** Copies the live database to the external storage under name; also runs off the UI thread. */
	boolean backupDatabase(String name) {
		try {
			copyFile(getDatabasePath(databaseName), new File(Environment.getExternalStorageDirectory(), name));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Puts the copy name of the external storage back as the database and reopens it: "" or the error. */
	String restoreDatabase(String name) {
		try {
			copyFile(new File(Environment.getExternalStorageDirectory(), name), getDatabasePath(databaseName));
			new WeightDao(this).importData();
			return "";
		} catch (Exception e) {
			return e.toString();
		}
	}

	void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.erreur_import).toString());
		builder.setMessage(message);
		builder.setPositiveButton("OK", new ImportErrorDialogListener(this));
		builder.show();
	}

	void showImportDialog() {
		askReplace(new RestoreResultListener(this));
	}

	void askReplace(DialogInterface.OnClickListener yes) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getText(R.string.attention).toString());
		alert.setMessage(getText(R.string.remplacer_donnees).toString());
		alert.setPositiveButton(getText(R.string.oui).toString(), yes);
		alert.setNegativeButton(getText(R.string.non).toString(), new BackupDismissListener(this));
		alert.show();
	}

	void exportNow() {
		// Keep the current orientation while the task runs
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setTitle(getText(R.string.mail_envoie).toString());
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.annuler).toString(), new BackupCancelListener(this));
		dialog.setCancelable(false);
		dialog.show();
		new BackupEmailTask(this, dialog).execute();
	}

	/** Retour en callant l'activité du main */
	public void returnResult(Intent returnIntent) {
		Bundle extras = getIntent().getExtras();
		returnIntent.putExtra("loggin", extras != null && extras.getBoolean("fromMain"));
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnResult(new Intent());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.backup_sd).setOnClickListener(new BackupExportListener(this));
		findViewById(R.id.backup_mail).setOnClickListener(new BackupMailListener(this));
		findViewById(R.id.backup_restore).setOnClickListener(new BackupRestoreListener(this));
		// A backup file handed to the app (e.g. a mail attachment) is imported once confirmed.
		if (getIntent().getData() != null)
			askReplace(new BackupImportListener(this, getIntent()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			returnResult(new Intent());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle extras = getIntent().getExtras();
		if (extras == null || !extras.getBoolean("fromMain")) {
			boolean ecoule = PasswordLock.isLockExpired(this, 1);
			if (PasswordLock.hasPassword(this, 1) && ecoule) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("ecoule", ecoule);
				setResult(RESULT_OK, returnIntent);
				finish();
			} else {
				getIntent().putExtra("fromMain", true);
			}
		}
	}

	@Override
	protected void onStop() {
		PasswordLock.updateLastUnlock(this, 1);
		getIntent().removeExtra("fromMain");
		super.onStop();
	}
}

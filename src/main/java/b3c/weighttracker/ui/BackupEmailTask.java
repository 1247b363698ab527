/*
 * Runs the e-mail backup for the Backup activity off the UI thread. doInBackground builds the mail
 * subject and body, asks Backup to write the database copy, and only on success opens a send
 * chooser with the file attached. The two classes share state through Backup's fields (cancelled,
 * confirmed, failed, exporting, errorMessage). This task resets cancelled and confirmed, and on an
 * exception it sets failed and errorMessage. onPostExecute then shows an error dialog when failed
 * is set, restores sensor orientation and clears failed. The ProgressDialog moves through fixed
 * checkpoints and is dismissed on both return paths.
 */
package b3c.weighttracker.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

class BackupEmailTask extends AsyncTask<Void, Integer, Void> {
    final Backup backup;
    ProgressDialog progressDialog;

    public BackupEmailTask(Backup backup, ProgressDialog progressDialog){
        this.backup = backup;
        this.progressDialog = progressDialog;
    }

    /*
     * Writes the backup and opens a chooser to send it by e-mail
     */
    @Override
    protected Void doInBackground(Void... params) {
        progressDialog.setProgress(10);
        // A cancelled backup skips all the work but still falls through to reset the flags and
        // dismiss the dialog below.
        if(!backup.cancelled) {
            try {
                String pathSDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                String newFolder = pathSDCard + "/temp";
                File myNewFolder = new File(newFolder);
                // mkdirs also creates any missing parent folders.
                if (!myNewFolder.exists()) myNewFolder.mkdirs();
                String lePath = newFolder + "/" + backup.databaseName;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                String objet = backup.getText(R.string.mail_objet).toString();
                String version = "";

                // If the package lookup fails, version stays empty, and the app-version part is
                // left out of the body below.
                try {
                    version = backup.getPackageManager().getPackageInfo(backup.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                progressDialog.setProgress(40);
                // The body is the mail text, a blank line, then "(<db label> : <db version>, <app
                // label> : <version>)". When version is empty, everything after the db version is
                // dropped.
                String corps = backup.getText(R.string.mail_corps).toString() + "\n\n(" + backup.getString(R.string.version_bdd_txt) + " : " + backup.getString(R.string.version_bdd) + (!version.equals("") ? ", " + backup.getString(R.string.version_appli_txt) + " : " + version : "") + ")";

                intent.setType("plain/text");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, objet);
                progressDialog.setProgress(70);
                // The file is attached and the chooser opened only when the database write
                // succeeds. exporting records whether that happened.
                if(backup.backupDatabase(backup.databaseName)){
                    // The attachment URI points at the file in the external storage root, not
                    // inside the temp folder created above.
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + Environment.getExternalStorageDirectory() +"/"+ backup.databaseName));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, corps);
                    backup.exporting = true;
                    backup.startActivity(Intent.createChooser(intent, backup.getText(R.string.mail_envoie)
                            .toString()));
                }
                else {
                    backup.exporting = false;
                }
                progressDialog.setProgress(90);

            } catch (Exception e) {
                // Any exception ends the task here. onBackupFinished reads failed and errorMessage
                // to show the error dialog.
                backup.failed = true;
                backup.errorMessage = e.toString();
                backup.cancelled = false;
                progressDialog.dismiss();
                backup.confirmed = false;
                return null;
            }
        }
        backup.cancelled = false;
        backup.confirmed = false;
        progressDialog.setProgress(100);
        progressDialog.dismiss();
        return null;
    }

    /**
     * Updating progress bar
     */
    protected void updateProgress(Integer... progress) {
        // Drives backup.progressBar rather than the ProgressDialog, and uses only the first
        // progress value.
        super.onProgressUpdate(progress);
        backup.progressBar.setProgress(progress[0]);
    }

    protected void onBackupFinished(Void result) {
        if (backup.failed){
            AlertDialog.Builder builder = new AlertDialog.Builder(backup.context);
            builder.setMessage(backup.errorMessage);
            builder.setTitle(backup.getText(R.string.problem_ecriture).toString());
            builder.setPositiveButton("OK",new BackupErrorDialogListener(this)).show();

        }
        // Runs on the UI thread after doInBackground. It restores sensor-driven rotation and
        // clears failed so the next run starts without a stale error.
        backup.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        backup.failed = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(Void result) {
        onBackupFinished(result);
    }


}

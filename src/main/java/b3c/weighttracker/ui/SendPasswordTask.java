/*
 * Runs the password mail flow for Mots_de_passe_config as an AsyncTask that shares state with the
 * activity through its cancelled, sent, failed, errorMessage and locked fields. doInBackground
 * advances the progress dialog and, unless cancelled is set, opens a mail chooser carrying the new
 * password. It then unlocks the activity and dismisses the dialog. onPostExecute reads failed to
 * either show an error alert or finish the activity, then resets failed.
 */
package b3c.weighttracker.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.widget.EditText;

class SendPasswordTask extends AsyncTask<Void, Integer, Void>  {

	final Mots_de_passe_config activity;

	ProgressDialog progressDialog;

	public SendPasswordTask(Mots_de_passe_config activity,
			ProgressDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected Void doInBackground(Void... params) {
		progressDialog.setProgress(50);

		// When cancelled is set, no chooser opens and the task goes straight to progress 100 and
		// dismissal.
		if(!activity.cancelled) {
			try {
				// On rajoute le nom de l'appli devant le titre
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				EditText newPasswordInput = (EditText) activity.findViewById(R.id.mdp_nouveau_mdp);
				// The subject is the app name in square brackets followed by the mail title
				// resource; the body ends with the new password in double quotes.
				String subject = "[" + activity.getText(R.string.app_name).toString() + "] " + activity.getText(R.string.mdp_mail_titre).toString();
				String message = activity.getText(R.string.mdp_mail_corps).toString()
						+ " \"" + newPasswordInput.getText().toString() + "\"";
				sendIntent.setType("plain/text");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				sendIntent.putExtra(Intent.EXTRA_TEXT, message);
				// sent is set before the chooser starts, so it is already true even if
				// startActivity throws.
				activity.sent = true;
				activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.mail_envoie).toString()));
			} catch (Exception e) {
				// The failure path does its own cleanup and returns early, which skips the
				// progress-100 step below.
				activity.failed = true;
				activity.errorMessage = e.toString();
				activity.cancelled = false;
				progressDialog.dismiss();

				activity.locked = false;
				MessageHelper.showMessage(activity, activity.sendFailedMessage, -1);
				return null;
			}

		}
		activity.locked = false;
		progressDialog.setProgress(100);

		progressDialog.dismiss();
		// Reset on success too, so the next run sends mail unless cancelled is set again.
		activity.cancelled = false;

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		if (activity.failed) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
			alertbox.setMessage(activity.errorMessage);
			alertbox.setTitle(activity.getText(R.string.problem_ecriture)
					.toString());
			alertbox.setPositiveButton("OK",
					new ErrorDialogListener(this))
					.show();

		} else {
			activity.finish();
		}
		// Both outcomes restore sensor-driven orientation and clear failed for the next run.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		activity.failed = false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		activity.progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}

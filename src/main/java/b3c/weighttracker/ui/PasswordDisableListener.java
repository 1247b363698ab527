/*
 * Confirms turning the password lock off. The typed text is checked against the saved password.
 * Only on a match are the stored password and timer parameters deleted and the activity's flags
 * and entries reset. A wrong entry shows an error and reopens the same dialog, so the user can try
 * again.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import b3c.weighttracker.data.ParameterEntry;
import b3c.weighttracker.data.WeightDao;

class PasswordDisableListener implements DialogInterface.OnClickListener{
	private final EditText passwordInput;
	final Mots_de_passe_config configActivity;
	
	PasswordDisableListener(Mots_de_passe_config act, EditText mdp){
		configActivity=act;
		passwordInput = mdp;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		if (PasswordLock.matches(configActivity.savedPassword, passwordInput.getText()
				.toString())) {
			
			MessageHelper.showMessage(configActivity,
					configActivity.getString(R.string.mdp_desactive_ok),
					-1);
			WeightDao.deleteParameter(configActivity.mdpEntry
					.getKey());
			WeightDao.deleteParameter(configActivity.timerEntry
					.getKey());
			
			configActivity.hasPassword = false;
			configActivity.timerExists = false;
			// Fresh in-memory defaults for user 1: an empty password and a timer of "30" seconds,
			// the same value isLockExpired falls back to. They are not written to storage here.
			configActivity.mdpEntry =new ParameterEntry(1, "mdp", "");
			configActivity.timerEntry = new ParameterEntry(1, "mdp_timer", "30");
			
		} else {
			
			MessageHelper.showMessage(configActivity,
					configActivity.getString(R.string.mdp_incorrect),
					-1);
			
			configActivity.showDisableDialog();
			
		}
	}
}

/*
 * Submit button handler that saves the new password only after the configuration activity's
 * validateInput accepts the form; otherwise nothing is saved.
 */
package b3c.weighttracker.ui;

import android.view.View;

class PasswordSubmitListener implements android.view.View.OnClickListener{
	final Mots_de_passe_config configActivity;
	
	PasswordSubmitListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick(View v) {
		if (configActivity.validateInput()) {

			configActivity.savePassword();
		}
	}
	
}

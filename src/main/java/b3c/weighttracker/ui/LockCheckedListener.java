/*
 * Reacts to the lock checkbox. Checking it shows the password form, hiding the old-password field
 * when no password exists yet. Unchecking it hides the form and, if a password is stored, opens
 * the dialog that asks for that password before disabling the lock.
 */
package b3c.weighttracker.ui;

import android.view.View;
import android.widget.CompoundButton;

class LockCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener{
	final Mots_de_passe_config configActivity;
	LockCheckedListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {

			configActivity.setFormVisibility(View.VISIBLE);
			if( !configActivity.hasPassword ){
				configActivity.setOldPasswordVisibility( View.GONE );
			}

		} else {
			
			configActivity.setFormVisibility(View.GONE);
			// Without a stored password nothing needs confirming, so unchecking only hides the
			// form.
			if( configActivity.hasPassword ){
				configActivity.showDisableDialog();
			}
			
		}
	}
	
}

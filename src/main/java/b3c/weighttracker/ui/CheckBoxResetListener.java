/*
 * Dialog button handler that puts the password-lock screen back into its enabled state: it
 * re-checks the lock checkbox and shows the password form, hiding the old-password field when no
 * password is stored yet, since there is nothing to confirm.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

class CheckBoxResetListener implements DialogInterface.OnClickListener{
	final Mots_de_passe_config configActivity;
	
	CheckBoxResetListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		


		((CheckBox) configActivity
				.findViewById(R.id.CheckMotdePasse))
				.setChecked(true);

		configActivity.setFormVisibility(View.VISIBLE);
		if (!configActivity.hasPassword) {
			configActivity.setOldPasswordVisibility(View.GONE);
		}

	}
}

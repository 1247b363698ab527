/*
 * Dialog button handler that only sets cancelled to true on its Mots_de_passe_config activity,
 * calling no other method there.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class PasswordMailCancelListener implements DialogInterface.OnClickListener{
	final Mots_de_passe_config configActivity;
	PasswordMailCancelListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		configActivity.cancelled=true;
	}
}

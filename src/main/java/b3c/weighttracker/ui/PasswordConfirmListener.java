/*
 * Dialog button handler that hides the soft keyboard first, then lets the configuration activity
 * reset its state and finish.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class PasswordConfirmListener implements DialogInterface.OnClickListener{
	final Mots_de_passe_config configActivity;
	
	PasswordConfirmListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageHelper.hideKeyboard(configActivity);
		configActivity.resetAndFinish();
	}
	
}

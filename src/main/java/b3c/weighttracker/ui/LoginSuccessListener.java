/*
 * Dialog button handler that closes the password configuration screen after success: it hides the
 * keyboard, shows the activity's message, and returns RESULT_OK with a "loggin" extra set to true.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class LoginSuccessListener implements DialogInterface.OnClickListener{
	final Mots_de_passe_config configActivity;
	LoginSuccessListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		MessageHelper.hideKeyboard(configActivity);

		MessageHelper.showMessage(configActivity,configActivity.message, -1);
			
		Intent i = new Intent();
		// The caller must read the extra under this exact key spelling.
		i.putExtra("loggin",true);
		configActivity.setResult(Activity.RESULT_OK,i);
		configActivity.finish();
	}
	
}

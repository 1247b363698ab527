/*
 * Click handler that hands its Mots_de_passe_config activity an empty Intent, carrying no extras,
 * through that activity's returnResult method.
 */
package b3c.weighttracker.ui;

import android.content.Intent;
import android.view.View;

class PasswordCancelListener implements android.view.View.OnClickListener{
	final Mots_de_passe_config configActivity;
	
	PasswordCancelListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick( View v ){
		configActivity.returnResult(new Intent());
	}
	
}

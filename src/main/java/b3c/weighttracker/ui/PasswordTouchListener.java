/*
 * Hides the keyboard whenever the watched view is touched.
 */
package b3c.weighttracker.ui;

import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener{
	final Mots_de_passe_config configActivity;
	
	PasswordTouchListener(Mots_de_passe_config act){
		this.configActivity = act;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	 	Mots_de_passe_config.hideKeyboard(configActivity.activity);
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}

}

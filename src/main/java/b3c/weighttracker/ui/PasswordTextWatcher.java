/*
 * Checks the unlock field against user 1's password after every text change. A match turns the
 * lock icon blue, hides the keyboard and moves on to the main screen. Any other text shows the red
 * lock. The other two TextWatcher callbacks are empty.
 */
package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ImageView;

class PasswordTextWatcher implements TextWatcher {
	final Mots_de_passe passwordActivity;
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	
	PasswordTextWatcher(Mots_de_passe act){
		passwordActivity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		
		
		// The whole current text is checked on each keystroke, so the lock opens as soon as the
		// typed text equals the password. checkPassword also returns true when user 1 has no
		// password, so any change then unlocks.
		if (PasswordLock.checkPassword(passwordActivity, 1, s.toString())) {
			
			ImageView i = (ImageView) passwordActivity.findViewById(R.id.IVCadenas);
			i.setImageResource(R.drawable.cadenas_bleu);
			
			MessageHelper.hideKeyboard(passwordActivity.activity);
			Log.d("Px", "ok");
			passwordActivity.goToMain();
			
		} else {
			
			ImageView i = (ImageView) passwordActivity.findViewById(R.id.IVCadenas);
    		i.setImageResource(R.drawable.cadenas_rouge);
			
		}
	}
}

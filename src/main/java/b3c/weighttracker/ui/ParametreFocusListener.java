/*
 * Shows the soft keyboard when the watched view gains focus and hides it when focus leaves.
 */
package b3c.weighttracker.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ParametreFocusListener implements View.OnFocusChangeListener {
	final Parametre parametre;

	ParametreFocusListener(Parametre parametre) {
		this.parametre = parametre;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Whichever view fires the event, both calls target the param_taille field.
		EditText objHeight = (EditText) parametre.findViewById(R.id.param_taille);
		// SHOW_FORCED asks the keyboard to stay open until it is explicitly hidden, which the else
		// branch does.
		if (hasFocus) {
			(((InputMethodManager) parametre.activity.getSystemService(Context.INPUT_METHOD_SERVICE)))
					.showSoftInput(objHeight, InputMethodManager.SHOW_FORCED);
		} else {
			(((InputMethodManager) parametre.activity.getSystemService(Context.INPUT_METHOD_SERVICE)))
					.hideSoftInputFromWindow(objHeight.getWindowToken(), 0);
		}
	}
}

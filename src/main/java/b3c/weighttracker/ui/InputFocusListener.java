/*
 * Shows the soft keyboard when a watched view gains focus and hides it when focus leaves. Both
 * branches act on the ad_poids field, not on the view passed in.
 */
package b3c.weighttracker.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputFocusListener implements View.OnFocusChangeListener {
	final Ajout owner;

	InputFocusListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText saisiePoids = (EditText) owner.findViewById(R.id.ad_poids);
		if (hasFocus) {
			// Force show the keyboard
			InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(saisiePoids, InputMethodManager.SHOW_FORCED);
		} else {
			// Force hide the keyboard
			InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding needs the field's window token, and flag 0 asks for no extra hide options.
			imm.hideSoftInputFromWindow(saisiePoids.getWindowToken(), 0);
		}
	}
}

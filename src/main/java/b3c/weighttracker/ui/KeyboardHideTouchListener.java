/*
 * Hides the keyboard on any touch. Returning false leaves the event to the view's own handling.
 */
package b3c.weighttracker.ui;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener {
	final Ajout owner;

	KeyboardHideTouchListener(Ajout owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		Ajout.hideKeyboard(owner.activity);
		return false;
	}
}

/*
 * Hides the Objectif activity's soft keyboard on any touch of its view.
 */
package b3c.weighttracker.ui;

import android.view.MotionEvent;
import android.view.View;

class ObjectifTouchListener implements View.OnTouchListener {
	final Objectif objectif;

	ObjectifTouchListener(Objectif objectif) {
		this.objectif = objectif;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Objectif.hideKeyboard(objectif.activity);

		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}

package b3c.weighttracker.ui;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

class ParametreBirthDateTouchListener implements View.OnTouchListener {
	final Parametre parametre;

	ParametreBirthDateTouchListener(Parametre parametre) {
		this.parametre = parametre;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a stored birth date, the picker opens 25 years back, set once for all the
		// touch events.
		if (parametre.birthYear == 0) {
			parametre.calendar.add(Calendar.YEAR, -25);
			parametre.birthYear = parametre.calendar.get(Calendar.YEAR);
		}
		parametre.showDialog(1);

		// False leaves the touch unconsumed.
		return false;
	}
}

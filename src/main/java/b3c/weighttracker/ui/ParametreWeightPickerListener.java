package b3c.weighttracker.ui;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

class ParametreWeightPickerListener implements View.OnTouchListener {
	final Parametre parametre;

	ParametreWeightPickerListener(Parametre parametre) {
		this.parametre = parametre;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The shared calendar is changed in place, so every call moves it back another 25 years.
		parametre.calendar.add(Calendar.YEAR, -25);
		parametre.birthYear = parametre.calendar.get(Calendar.YEAR);
		parametre.showDialog(1);

		// False leaves the touch unconsumed.
		return false;
	}
}

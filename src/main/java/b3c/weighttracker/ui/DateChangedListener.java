/*
 * Rebuilds the owner's weight entry whenever the picked date changes, so the entry follows the
 * picker.
 */
package b3c.weighttracker.ui;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
	final Ajout owner;

	DateChangedListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		owner.buildWeightEntry();
	}
}

/*
 * Rebuilds the owner's weight entry whenever the checked radio button changes, whichever button it
 * is.
 */
package b3c.weighttracker.ui;

import android.widget.RadioGroup;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
	final Ajout owner;

	RadioChangeListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		owner.buildWeightEntry();
	}
}

/*
 * Keeps the BMI and fat index zone checkboxes mutually exclusive and refreshes the main fragment's
 * display. When a box becomes checked, the other one is unchecked; unchecking a box can leave both
 * unchecked. refreshDisplay runs on every change, whether the box was checked or unchecked.
 */
package b3c.weighttracker.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ZoneCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MainFragment fragment;

	ZoneCheckListener(MainFragment fragment) {
		this.fragment = fragment;
	}
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CheckBox zone_imc = (CheckBox) fragment.getView().findViewById(R.id.main_check_zones_IMC);
			CheckBox zone_img = (CheckBox) fragment.getView().findViewById(R.id.main_check_zones_IMG);

			switch (buttonView.getId()) {
			case R.id.main_check_zones_IMC:
				zone_imc.setChecked(true);
				zone_img.setChecked(false);
				break;
			case R.id.main_check_zones_IMG:
				zone_img.setChecked(true);
				zone_imc.setChecked(false);
				break;
			}
		}
		fragment.refreshDisplay("listener ");
	}
}

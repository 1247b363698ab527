/*
 * Text watcher for the target-weight field of Objectif that re-runs range validation on each edit
 * and updates the field's status icon.
 */
package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

class ObjectifWeightWatcher implements TextWatcher {
	final Objectif objectif;

	ObjectifWeightWatcher(Objectif objectif) {
		this.objectif = objectif;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		EditText weightEditText = (EditText) objectif.findViewById(R.id.ED_obj_poids);
		ImageView imageWeightEditText = (ImageView) objectif.findViewById(R.id.objectif_img_poids);
		CheckBox isCheckEditText = (CheckBox) objectif.findViewById(R.id.CheckObjectif);

		// The bounds are the obj_poids_min string resource and objectif.maxWeight, the same as for
		// the start weight.
		boolean verif_weight = Validation.isDoubleInRange(weightEditText
				.getText().toString(), false, objectif.getString(R.string.obj_poids_min), objectif.maxWeight);
		// The icon changes only while the objective checkbox is ticked; otherwise it is left as it
		// was.
		if (verif_weight && isCheckEditText.isChecked()) {
			imageWeightEditText.setImageResource(R.drawable.check_cc);
		} else if (!verif_weight && isCheckEditText.isChecked()) {
			imageWeightEditText.setImageResource(R.drawable.exclam_cc);
		}
	}
}

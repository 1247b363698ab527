/*
 * Text watcher for the start-weight field on the Objectif screen that re-validates the field on
 * every edit and swaps its status icon.
 */
package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

class ObjectifStartWeightWatcher implements TextWatcher {
	final Objectif objectif;

	ObjectifStartWeightWatcher(Objectif objectif) {
		this.objectif = objectif;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The field is read back from the activity, not from the changed text passed in.
		EditText weightEditTextDebut = (EditText) objectif.findViewById(R.id.obj_poids_debut);
		ImageView imageWeightEditTextDebut = (ImageView) objectif.findViewById(R.id.objectif_img_poids_debut);
		CheckBox isCheckEditText = (CheckBox) objectif.findViewById(R.id.CheckObjectif);
		// The lower bound is the obj_poids_min string resource and the upper bound is
		// objectif.maxWeight.
		boolean verif_weightDebut = Validation.isDoubleInRange(weightEditTextDebut
				.getText().toString(), false, objectif.getString(R.string.obj_poids_min), objectif.maxWeight);
		// With the objective checkbox cleared, neither branch runs and the icon keeps whatever it
		// last showed.
		if (verif_weightDebut && isCheckEditText.isChecked()) {
			imageWeightEditTextDebut.setImageResource(R.drawable.check_cc);
		} else if (!verif_weightDebut && isCheckEditText.isChecked()) {
			imageWeightEditTextDebut.setImageResource(R.drawable.exclam_cc);
		}
	}
}

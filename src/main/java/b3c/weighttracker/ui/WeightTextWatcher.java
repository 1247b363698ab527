package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds the owner's entry and its check icon on every change of the weight.
 */
class WeightTextWatcher implements TextWatcher {
	final Ajout owner;

	WeightTextWatcher(Ajout owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.buildWeightEntry();
	}
}

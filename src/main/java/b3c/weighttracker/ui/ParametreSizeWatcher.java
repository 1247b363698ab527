/*
 * Validates the metric height field param_taille on every edit against the taille_min and
 * taille_max string resources.
 */
package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

class ParametreSizeWatcher implements TextWatcher {
	final Parametre parametre;

	ParametreSizeWatcher(Parametre parametre) {
		this.parametre = parametre;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read from param_taille itself, not from the changed sequence passed in.
		EditText heightEditText = (EditText) parametre.findViewById(R.id.param_taille);
		ImageView heightImage = (ImageView) parametre.findViewById(R.id.param_img_taille);
		boolean verif_height = Validation.isDoubleInRange(heightEditText.getText().toString(),
				false, parametre.getString(R.string.taille_min), parametre.getString(R.string.taille_max));
		// Unlike the Objectif watchers, the icon is set on every pass: check when in range,
		// exclamation otherwise.
		if (verif_height) {
			heightImage.setImageResource(R.drawable.check_cc);
		} else {
			heightImage.setImageResource(R.drawable.exclam_cc);
		}
	}
}

/*
 * Validates the feet and inch height fields of Parametre on each edit and sets one shared status
 * icon. Each field is range-checked against its own string resources. Their values are then summed
 * with isSumInRange and checked against 0 and 300. Any failure shows the exclamation icon.
 */
package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

class ParametreHeightWatcher implements TextWatcher {
	final Parametre parametre;

	ParametreHeightWatcher(Parametre parametre) {
		this.parametre = parametre;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		EditText heightEditTextFt = (EditText) parametre.findViewById(R.id.param_taille_ft);
		EditText heightEditTextInch = (EditText) parametre.findViewById(R.id.param_taille_inch);
		ImageView heightImage = (ImageView) parametre.findViewById(R.id.param_img_taille);
		// Unlike the metric size watcher, both checks pass true as the second argument.
		boolean verif_heightFt = Validation.isDoubleInRange(heightEditTextFt.getText().toString(),
				true, parametre.getText(R.string.taille_min_feet).toString(), parametre.getText(R.string.taille_max_feet).toString());
		boolean verif_heightInch = Validation.isDoubleInRange(heightEditTextInch.getText().toString(),
				true, parametre.getText(R.string.taille_min_inch).toString(), parametre.getText(R.string.taille_max_inch).toString());
		List<String> liste_taille_ft = new ArrayList<>();
		// An empty field counts as "0" in the sum. For feet "5" and an empty inch field, the list
		// is ["5", "0"].
		String val = "0";

		if (heightEditTextFt.getText().length() != 0) {
			val = heightEditTextFt.getText().toString();
		}

		liste_taille_ft.add(val);

		val = "0";

		if (heightEditTextInch.getText().length() != 0) {
			val = heightEditTextInch.getText().toString();
		}
		liste_taille_ft.add(val);

		boolean verif_heightTotal = Validation.isSumInRange(liste_taille_ft, "0", "300");

		// All three checks must pass for the check icon.
		if (!verif_heightFt || !verif_heightInch || !verif_heightTotal) {
			heightImage.setImageResource(R.drawable.exclam_cc);
		} else {
			heightImage.setImageResource(R.drawable.check_cc);
		}
	}
}

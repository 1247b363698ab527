/*
 * Reacts to the weight-objective checkbox by enabling or disabling the target and start weight
 * fields, recolouring their label and showing or hiding the status icon.
 */
package b3c.weighttracker.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import b3c.weighttracker.data.WeightDao;

class ObjectifWeightToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Objectif objectif;

	ObjectifWeightToggleListener(Objectif objectif) {
		this.objectif = objectif;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		EditText weightEditText = (EditText) objectif.findViewById(R.id.ED_obj_poids);
		EditText weightEditTextDebut = (EditText) objectif.findViewById(R.id.obj_poids_debut);
		TextView weightLabel = (TextView) objectif.findViewById(R.id.objectif_label_poids);
		ImageView weightImage = (ImageView) objectif.findViewById(R.id.objectif_img_poids);

		if (isChecked) {
			weightEditText.setEnabled(true);
			weightEditTextDebut.setEnabled(true);
			// Dark gray marks the label as active; gray is used when the fields are disabled.
			weightLabel.setTextColor(objectif.getResources().getColor(R.color.dkgray));
			weightImage.setVisibility(View.VISIBLE);
		} else {
			// Clearing the box calls WeightDao.deleteObjectivesByUser for objectif.userId at once,
			// without waiting for the form to be saved. Checking the box again only re-enables the
			// fields.
			WeightDao.deleteObjectivesByUser(objectif.userId);
			weightEditText.setEnabled(false);
			weightEditTextDebut.setEnabled(false);
			weightLabel.setTextColor(objectif.getResources().getColor(R.color.gray));
			weightImage.setVisibility(View.GONE);
		}
	}
}

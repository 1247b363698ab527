/*
 * Responds to the unit radio group by marking the unit choice as valid or missing. It also
 * switches the height input between a centimetre layout and a feet-and-inch layout.
 */
package b3c.weighttracker.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class ParametreUnitListener implements RadioGroup.OnCheckedChangeListener {
	final Parametre parametre;

	ParametreUnitListener(Parametre parametre) {
		this.parametre = parametre;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButtonKgCm = (RadioButton) parametre.findViewById(R.id.param_kg_cm);
		RadioButton radioButtonLbFtInch = (RadioButton) parametre.findViewById(R.id.param_lb_ft);
		ImageView uniteImage = (ImageView) parametre.findViewById(R.id.param_img_unite);
		TextView heightLabel = (TextView) parametre.findViewById(R.id.parametre_taille_label);
		EditText objHeight = (EditText) parametre.findViewById(R.id.param_taille);
		LinearLayout linearLayoutCm = (LinearLayout) parametre.findViewById(R.id.param_layout_cm);
		LinearLayout linearLayoutFtInch = (LinearLayout) parametre.findViewById(R.id.param_layout_ft_inch);

		// The state is read from both buttons rather than from checkedId, so the exclamation icon
		// shows only when neither is checked.
		if (!radioButtonKgCm.isChecked() && !radioButtonLbFtInch.isChecked()) {
			uniteImage.setImageResource(R.drawable.exclam_cc);
		} else {
			uniteImage.setImageResource(R.drawable.check_cc);
		}
		// With kg/cm the label gets the cm unit and the cm layout shows. With lb/ft the bare label
		// and the feet-inch layout are used.
		if (radioButtonKgCm.isChecked()) {
			heightLabel.setText(parametre.getText(R.string.taille).toString() + " (" + parametre.getText(R.string.cm).toString() + ")");
			linearLayoutCm.setVisibility(View.VISIBLE);
			linearLayoutFtInch.setVisibility(View.GONE);
		} else if (radioButtonLbFtInch.isChecked()) {
			heightLabel.setText(parametre.getText(R.string.taille).toString());
			linearLayoutCm.setVisibility(View.GONE);
			linearLayoutFtInch.setVisibility(View.VISIBLE);
		}
		// The metric height text is cleared on every unit change, so a value typed for one unit is
		// not kept.
		objHeight.setText("");
	}
}

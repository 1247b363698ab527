/*
 * Handles the birth date chosen in the Parametre date picker. It stores the date as epoch
 * milliseconds in parametre.birthDate, shows it formatted in birthDateInput and validates the
 * shown text to set the date icon.
 */
package b3c.weighttracker.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.ImageView;
import b3c.weighttracker.data.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class ParametreDateListener implements DatePickerDialog.OnDateSetListener {
	final Parametre parametre;

	ParametreDateListener(Parametre parametre) {
		this.parametre = parametre;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		try {
			SimpleDateFormat dateformatter = new SimpleDateFormat("MM/dd/yyyy");
			// DatePicker months start at 0, hence the +1. Picking 5 March 1990 gives monthOfYear
			// 2, and the string parsed is "3/5/1990".
			parametre.birthDate = dateformatter.parse(
					(monthOfYear + 1) + "/" + (dayOfMonth) + "/"
							+ year).getTime();
		} catch (ParseException e) {
			// On a parse failure, birthDate keeps its earlier value and that value is
			// displayed.
			e.printStackTrace();
		}
		parametre.birthDateInput.setText(DateUtils.formatDate(parametre.birthDate));
		ImageView dateImage = (ImageView) parametre.findViewById(R.id.param_img_date);
		// The displayed text is checked in the "dd MMM yyyy" pattern, with today's formatted date
		// as the upper bound.
		if (Validation.isDateInRange(parametre.birthDateInput.getText().toString(), "dd MMM yyyy", "", DateUtils.formatDate(System.currentTimeMillis()))) {
			dateImage.setImageResource(R.drawable.check_cc);
		} else {
			dateImage.setImageResource(R.drawable.exclam_cc);
		}

	}
}

package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

class CheckBoxResetListener implements DialogInterface.OnClickListener{
	final Mots_de_passe_config configActivity;
	
	CheckBoxResetListener(Mots_de_passe_config act){
		configActivity=act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		


		((CheckBox) configActivity
				.findViewById(R.id.CheckMotdePasse))
				.setChecked(true);

		configActivity.setFormVisibility(0);
		if (!configActivity.hasPassword) {
			configActivity.setOldPasswordVisibility(8);
		}

	}
}

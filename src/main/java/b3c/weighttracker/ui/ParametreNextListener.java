/*
 * Next button of Parametre: when saveProfile succeeds, it opens Objectif as a first launch and
 * passes the profile's ideal weight.
 */
package b3c.weighttracker.ui;

import android.content.Intent;
import android.view.View;

class ParametreNextListener implements View.OnClickListener {
	final Parametre parametre;

	ParametreNextListener(Parametre parametre) {
		this.parametre = parametre;
	}

	@Override
	public void onClick(View v) {
		// A failed save leaves the screen as it is, with no navigation.
		if (parametre.saveProfile()) {
			Intent intent = new Intent(parametre.getApplicationContext(), Objectif.class);
			intent.putExtra("first_launch", true);
			intent.putExtra("poids_ideal", parametre.idealWeight);
			// Request code 0. returnResult receives the same intent after the launch call.
			parametre.startActivityForResult(intent, 0);
			parametre.returnResult(intent);
		}
	}
}

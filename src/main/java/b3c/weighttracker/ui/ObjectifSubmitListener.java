package b3c.weighttracker.ui;

import android.content.Intent;
import android.view.View;

class ObjectifSubmitListener implements View.OnClickListener {
	final Objectif objectif;

	ObjectifSubmitListener(Objectif objectif) {
		this.objectif = objectif;
	}

	@Override
	public void onClick(View v) {
		// Vérification avant de continuer
		if (objectif.checkFields()) {
			// An empty intent, handed to returnResult only when checkFields passes.
			Intent resultIntent = new Intent();
			objectif.returnResult(resultIntent);
		}
	}
}

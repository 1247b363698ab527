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
		if (objectif.saveObjectif()) {
			// An empty intent, handed to returnResult only when saveObjectif passes.
			Intent resultIntent = new Intent();
			objectif.returnResult(resultIntent);
		}
	}
}

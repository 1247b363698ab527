package b3c.weighttracker.ui;

import android.view.View;

/**
 * Shows the saved message first, then the curve size dialog.
 */
class SaveClickListener implements View.OnClickListener {
	final MainFragment fragment;

	SaveClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		MessageHelper.showSavedMessage(fragment.hostActivity);
		fragment.showCurveSizeDialog();
	}
}

package b3c.weighttracker.ui;

import android.view.View;

/**
 * Hides the keyboard first, then shows the curve size dialog.
 */
class SaveClickListener implements View.OnClickListener {
	final MainFragment fragment;

	SaveClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MessageHelper.hideKeyboard(fragment.hostActivity);
		fragment.showCurveSizeDialog();
	}
}

package b3c.weighttracker.ui;

import android.view.View;

/**
 * Hides the keyboard first, then shows the curve size dialog.
 */
class ShowCurveSizeClickListener implements View.OnClickListener {
	final MainFragment fragment;

	ShowCurveSizeClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MessageHelper.hideKeyboard(fragment.hostActivity);
		fragment.showCurveSizeDialog();
	}
}

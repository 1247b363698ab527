package b3c.weighttracker.ui;

import android.view.View;

/**
 * Same action as ClearClickListener.
 */
class ResetClickListener implements View.OnClickListener {
	final MainFragment fragment;

	ResetClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.callback.onAddWeight();
	}
}

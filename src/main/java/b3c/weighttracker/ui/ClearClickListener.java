package b3c.weighttracker.ui;

import android.view.View;

/**
 * Same action as ResetClickListener.
 */
class ClearClickListener implements View.OnClickListener {
	final MainFragment fragment;

	ClearClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.callback.onAddWeight();
	}
}

/*
 * Click handler that calls the main fragment's callback onAddWeight on every tap, whatever view
 * was clicked.
 */
package b3c.weighttracker.ui;

import android.view.View;

/**
 * Same action as AddWeightClickListener.
 */
class WeightClickListener implements View.OnClickListener {
	final MainFragment fragment;

	WeightClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.callback.onAddWeight();
	}
}

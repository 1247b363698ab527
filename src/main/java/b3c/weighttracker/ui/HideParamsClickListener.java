/*
 * Click handler that makes the main fragment hide its curve parameter panel on every tap.
 */
package b3c.weighttracker.ui;

import android.view.View;

class HideParamsClickListener implements View.OnClickListener {
	final MainFragment fragment;

	HideParamsClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideCurveParams();
	}
}

/*
 * Toggles the main fragment's curve parameter panel. A visible layout_param_courbe is hidden
 * through hideCurveParams; an invisible or gone one is shown through showCurveParams. The
 * fragment's view must exist at click time.
 */
package b3c.weighttracker.ui;

import android.view.View;
import android.widget.LinearLayout;

class ToggleParamsClickListener implements View.OnClickListener {
	final MainFragment fragment;

	ToggleParamsClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        LinearLayout paramCourbeLayout = (LinearLayout) fragment.getView().findViewById(R.id.layout_param_courbe);
        if (paramCourbeLayout.getVisibility() == View.VISIBLE) {
            fragment.hideCurveParams();
        } else {
            fragment.showCurveParams();
        }
	}
}

/*
 * Redraws the main graph whenever the moving-average checkbox is toggled. Checked and unchecked
 * states take the same refreshDisplay path.
 */
package b3c.weighttracker.ui;

import android.widget.CompoundButton;

class MovingAverageCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragment owner;

	MovingAverageCheckListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
        owner.refreshDisplay( "check_moyenne_mobile" );
    }
}

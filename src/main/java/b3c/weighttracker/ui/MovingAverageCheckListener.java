package b3c.weighttracker.ui;

import android.widget.CompoundButton;

class MovingAverageCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragment owner;

	MovingAverageCheckListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

    public void onCheckedChanged( CompoundButton arg0, boolean arg1) {
        // Redraws on both check and uncheck; the new state is not passed on.
        owner.refreshDisplay( "check_moyenne_mobile" );
    }
}

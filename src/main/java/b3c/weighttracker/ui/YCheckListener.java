package b3c.weighttracker.ui;

import android.widget.CompoundButton;

// Redraws the graph when the Y axis checkbox changes
class YCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragment owner;

	YCheckListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        // Checking and unchecking both redraw; "check_Y" is only a label passed to refreshDisplay.
        owner.refreshDisplay( "check_Y" );
    }
}

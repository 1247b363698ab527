package b3c.weighttracker.ui;

import android.widget.CompoundButton;

// Is clicked to colore curve's dots according to food and/or sport entries
class ColorPointsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragment owner;

	ColorPointsCheckListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

	/**
	 * The warning shows only when turning on with no food and no sport entries; the graph redraws
	 * in every case.
	 */
	public void onCheckedChanged( CompoundButton cb, boolean isChecked ) {

        // Alert if there is no food or sport entry
        if( isChecked && owner.foodEntries.size()+ owner.sportEntries.size() == 0){
            owner.cancelToast();
            owner.toast= MessageHelper.makeToast( owner.getActivity(), owner.getString( R.string.ColorPoints_msg ), -1);
            owner.toast.show();
        }
        owner.refreshDisplay( "ColorPointsCb" );
    }
}

package b3c.weighttracker.ui;

import android.view.View;

/**
 * Display dialog to change the scale size
 */
class ShowScaleClickListener implements View.OnClickListener {

	final MainFragment owner;

	ShowScaleClickListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

	public void onClick( View v ) {
        // Hides the keyboard, then opens the scale size dialog.
        MessageHelper.hideKeyboard( owner.hostActivity );

        // Scale
        owner.showScaleDialog();
    }
}

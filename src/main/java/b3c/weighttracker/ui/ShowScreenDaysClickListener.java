package b3c.weighttracker.ui;

import android.view.View;

/**
 * Display dialog to change number of days shown in graph window
 */
class ShowScreenDaysClickListener implements View.OnClickListener {

    final MainFragment owner;

    ShowScreenDaysClickListener( MainFragment mainFragment ) {
        owner = mainFragment;
    }

    public void onClick( View v ) {
        // The keyboard is hidden before the days-on-screen dialog opens.
        MessageHelper.hideKeyboard( owner.hostActivity );
        // Display number of days in screen
        owner.showScreenDaysDialog();
    }
}

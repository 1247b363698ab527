package b3c.weighttracker.ui;

import android.view.View;

/**
 * Display dialog to change number of days in average weight line moving average
 */
class ShowMovingDaysClickListener implements View.OnClickListener {

    final MainFragment owner;

    ShowMovingDaysClickListener( MainFragment mainFragment ) {
        owner = mainFragment;
    }

    public void onClick( View v ) {
        // The keyboard is hidden first, then the dialog for the moving average day count opens.
        MessageHelper.hideKeyboard( owner.hostActivity );

        // Display number of days in moving average
        owner.showMoyenneDialog();
    }
}

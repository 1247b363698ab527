package b3c.weighttracker.ui;

import android.content.DialogInterface;

class CurveSizeCancelListener implements DialogInterface.OnClickListener {

    final MainFragment owner;

    CurveSizeCancelListener( MainFragment mainFragment ) {
        owner = mainFragment;
    }

    // Dialog
    public void onClick( DialogInterface dialog, int whichButton ) {
        // Same steps as ScaleCancelListener: hide the keyboard, then run onDialogHook.
        MessageHelper.hideKeyboard( owner.getActivity() );
        owner.onDialogHook();
    }
}

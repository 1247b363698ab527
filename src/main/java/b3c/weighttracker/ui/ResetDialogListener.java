package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {

    final MainFragment owner;

    ResetDialogListener( MainFragment mainFragment ) {
        owner = mainFragment;
    }

    // Dialog
    public void onClick( DialogInterface dialog, int whichButton ) {
        // Same steps as ResetConfirmListener: hide the keyboard, then run onDialogHook.
        MessageHelper.hideKeyboard( owner.getActivity() );
        owner.onDialogHook();
    }
}

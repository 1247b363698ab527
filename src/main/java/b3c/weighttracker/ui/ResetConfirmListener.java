package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final MainFragment owner;

    ResetConfirmListener( MainFragment mainFragment ) {
        owner = mainFragment;
    }

    // Dialog
    public void onClick( DialogInterface dialog, int whichButton ) {
        // The keyboard is hidden before the owner's dialog hook runs.
        MessageHelper.hideKeyboard( owner.getActivity() );
        owner.onDialogHook();
    }
}

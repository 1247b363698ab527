/*
 * Cancel handler for the scale dialog. It hides the soft keyboard first, then lets the fragment
 * react through onDialogHook, and it leaves scaleSize unchanged.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

class ScaleCancelListener implements DialogInterface.OnClickListener {
    final MainFragment owner;

    ScaleCancelListener( MainFragment mainFragment ) {
        owner = mainFragment;
    }

    // Dialog
    public void onClick( DialogInterface dialog, int whichButton ) {
        MessageHelper.hideKeyboard( owner.getActivity() );
        owner.onDialogHook();
    }
}

/*
 * Confirm handler for the days-on-screen dialog. An integer from 0 to 360 becomes nbDaysOnScreen,
 * is echoed into the screen field, and the graph is redrawn. Text that fails validation shows a
 * toast and reopens the dialog, leaving nbDaysOnScreen as it was.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class ScreenDaysListener implements DialogInterface.OnClickListener {

	final MainFragment owner;
    private final EditText input;

    ScreenDaysListener( MainFragment mainFragment, EditText origin ) {
		owner = mainFragment;
		input = origin;
	}

    public void onClick( DialogInterface dialog, int whichButton ) {

        EditText editText_nbDaysScreen = (EditText) owner.getView().findViewById( R.id.nb_jour_screen );

        // Value = 0 -> Maxi
        if ( Validation.isIntInRange( input.getText().toString(), false, "0", "360" ) ) {
            // Unlike the curve and scale sizes, this value is only held in the fragment and is not
            // passed to saveNote here.
            owner.nbDaysOnScreen = Integer.parseInt( input.getText().toString() );
            editText_nbDaysScreen.setText( "" + owner.nbDaysOnScreen );

            owner.refreshDisplay( "nb_jour_screen_edit ok" );
        } else {
            owner.cancelToast();
            owner.toast = MessageHelper.makeToast( editText_nbDaysScreen.getContext(), owner.getText( R.string.nb_jours_screen_incorrect).toString(), -1 );
            owner.toast.show();
            // The dialog comes back after each rejected value until the input passes validation.
            owner.showScreenDaysDialog();
        }
    }
}

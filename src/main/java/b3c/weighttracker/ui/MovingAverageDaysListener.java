/*
 * Confirm handler for the moving-average day count. An integer from 1 to 100 is stored in
 * nbDaysAverage, copied to the screen field, and the graph is redrawn. Any other text leaves
 * nbDaysAverage unchanged, shows an error toast and reopens the dialog.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class MovingAverageDaysListener implements DialogInterface.OnClickListener {

	final MainFragment owner;
    private final EditText input;

    MovingAverageDaysListener( MainFragment mainFragment, EditText origin ) {
		owner = mainFragment;
		input = origin;
	}

	public void onClick( DialogInterface dialog, int whichButton ) {
        EditText editText_NbDaysAverage= (EditText) owner.getView().findViewById(R.id.ET_nb_jours_moy_mobile);

    	if (Validation.isIntInRange(input.getText().toString(), false, "1", "100")) {

    		owner.nbDaysAverage=Integer.parseInt( input.getText().toString() );
    		// Concatenating with "" turns the int into its decimal text, so 7 becomes "7".
    		editText_NbDaysAverage.setText( ""+owner.nbDaysAverage );
            owner.refreshDisplay( "nb_jour_edit ok" );
    	}
        else {
    		// Not ok, please enter a number between 1 and 100
    		owner.cancelToast();
    		owner.toast= MessageHelper.makeToast( editText_NbDaysAverage.getContext(), owner.getText( R.string.nb_jours_incorrect).toString(), -1);
    		owner.toast.show();
    		// Reopening after the toast gives the user another try until the count falls in range.
    		owner.showMoyenneDialog(); 
    	}
    }
}

/*
 * Confirm handler for the curve-size dialog. Text in the range 0.5 to 3 is stored in curveSize,
 * echoed into the on-screen field, saved under "taille_courbe", and then used to rescale and
 * rezoom the graph. Any other text leaves curveSize unchanged, shows an error toast with the
 * allowed range and opens the dialog again.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class CurveSizeListener implements DialogInterface.OnClickListener {

	final MainFragment owner;
	private final EditText input;

	CurveSizeListener( MainFragment mainFragment, EditText origin ) {
		owner = mainFragment;
		input = origin;
	}

	public void onClick( DialogInterface dialog, int whichButton ) {
        EditText editText_curve = (EditText) owner.getView().findViewById(R.id.main_echelle_courbe);

        // Value between 0.5 and 3
		if (Validation.isDoubleInRange(input.getText().toString(), false, "0.5", "3")) {
			// Example: typing "1.5" sets curveSize to 1.5f and the screen field to "1.5".
			owner.curveSize= Float.parseFloat( input.getText().toString() );
			editText_curve.setText( String.valueOf( owner.curveSize ) );

            // Save value
			owner.saveNote( "taille_courbe",String.valueOf( owner.curveSize ) );
			owner.computeScaleFactors();
            MessageHelper.hideKeyboard( owner.getActivity() );
            owner.updateZoom( true );
		} 
		else {
	    	// Not ok, please enter a number between 0.5 and 3
			owner.cancelToast();
    		owner.toast= MessageHelper.makeToast( editText_curve.getContext(), owner.getText( R.string.taille_incorrecte ).toString()+ " (0.5 - 3)", -1 );
    		owner.toast.show();
    		// The dialog is shown again after each rejected value, so the user stays in it until
    		// the input passes validation.
    		owner.showCurveSizeDialog();
		}
    }
}

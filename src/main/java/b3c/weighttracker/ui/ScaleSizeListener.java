/*
 * Confirm handler for the scale-size dialog, parallel to the curve-size handler but for scaleSize.
 * Text between 0.5 and 3 is stored, shown in the scale field and saved under "taille_echelle".
 * After that, the scale factors are recomputed, the keyboard is hidden and the zoom is updated.
 * Rejected text leaves scaleSize untouched, shows a toast naming the range and reopens the dialog.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class ScaleSizeListener implements DialogInterface.OnClickListener {

	final MainFragment owner;
	private final EditText input;

	ScaleSizeListener( MainFragment mainFragment, EditText origin ) {
		owner = mainFragment;
		input = origin;
	}

    public void onClick( DialogInterface dialog, int whichButton ) {
        EditText editText_echelle = (EditText) owner.getView().findViewById( R.id.main_echelle_echelle );

        // Value between 0.5 and 3
        if ( Validation.isDoubleInRange( input.getText().toString(), false, "0.5", "3" ) ) {
            // Example: "2" becomes 2.0f here and is shown as "2.0" by String.valueOf.
            owner.scaleSize = Float.parseFloat( input.getText().toString() );
            editText_echelle.setText( String.valueOf( owner.scaleSize ));

            // Save value
            owner.saveNote( "taille_echelle", String.valueOf( owner.scaleSize ) );
            // These three steps run only on accepted input, after the new value has been stored
            // and saved.
            owner.computeScaleFactors();
            MessageHelper.hideKeyboard( owner.getActivity() );
            owner.updateZoom( true );
        }
        else {
            // Not ok, please enter a number between 0.5 and 3
            owner.cancelToast();
            // The literal " (0.5 - 3)" is appended to the translated message, so the toast states
            // the limits whatever the language.
            owner.toast= MessageHelper.makeToast( editText_echelle.getContext(), owner.getText( R.string.taille_incorrecte).toString() + " (0.5 - 3)", -1);
            owner.toast.show();
            owner.showScaleDialog();
        }
    }
}

/*
 * Dialog button handler that opens the Parametre screen for a result with request code 0, so the
 * outcome is delivered to the main activity's onActivityResult under that code.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsListener implements android.content.DialogInterface.OnClickListener{
  final MainActivity mainActivity;
  OpenSettingsListener( MainActivity mainActivity ){
    this.mainActivity = mainActivity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent myIntent = new Intent(mainActivity.getApplicationContext(),Parametre.class);
    mainActivity.startActivityForResult(myIntent,0);
  }
}

/*
 * Hosts a HelpFragment and shows a progress spinner that the fragment turns off through the
 * HelpCallback methods, at 100 percent or on error. A "fromMain" extra skips the password check in
 * onStart and is returned as "loggin" in the result. Leaving by back or up refreshes the unlock
 * time when that extra is set. On stop it broadcasts a widget update, refreshes the unlock time
 * and drops the extra, so a later restart is checked.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

public class Aide extends Activity
	implements HelpCallback {

	@Override
	public void onProgress (int progress) {
		Log.d("Aide", "Aide "+progress);
		if (progress==100)
			setProgressBarIndeterminateVisibility( false );
	}

	public void finishWithResult(Intent resultIntent){
		Bundle extras = getIntent().getExtras();
		// With no extras at all, the result carries loggin=false.
		resultIntent.putExtra("loggin", extras != null ? extras.getBoolean("fromMain") : false );
		setResult( Activity.RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onError(String error) {
		setProgressBarIndeterminateVisibility( false );
		// affichage erreur? 
	}
	
	@Override
	public void onBackPressed() {
		Bundle extras = getIntent().getExtras();
		if(extras != null ? extras.getBoolean("fromMain") : false)
			PasswordLock.updateLastUnlock(this, 1);
		finishWithResult(new Intent());
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before content is attached, so this precedes the
		// fragment transaction.
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		getActionBar().setDisplayHomeAsUpEnabled( true );
		getFragmentManager()
			.beginTransaction()
			.replace( android.R.id.content, new HelpFragment() )
			.commit();
		setProgressBarIndeterminateVisibility( true );
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				Bundle extras = getIntent().getExtras();
				if (extras != null ? extras.getBoolean("fromMain") : false )
					PasswordLock.updateLastUnlock(this, 1);
				finishWithResult(new Intent());
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
				break;
			default:
				retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle extras = getIntent().getExtras();
		boolean fromMain = extras != null ? extras.getBoolean("fromMain") : false;
		if (!fromMain) {
			boolean expired = PasswordLock.isLockExpired(this, 1);
			boolean required = PasswordLock.hasPassword(this, 1);
			// The activity closes itself only when it was launched without fromMain and a password
			// exists whose unlock has expired.
			if (required && expired)
				finish();
		}
	}

	@Override
	protected void onStop() {
		Intent i = new Intent(this, WidgetProviderInfo.class);
		i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Collects every id of the WidgetProviderInfo widgets, so the broadcast asks all of them
		// to refresh.
		int[] ids = AppWidgetManager.getInstance(getApplication())
			.getAppWidgetIds(
				new ComponentName(getApplication(), WidgetProviderInfo.class));
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(i);

		PasswordLock.updateLastUnlock(this, 1);
		getIntent().removeExtra("fromMain");
		super.onStop();
	}

}

/*
 * Dialog button handler that inserts a default user record with fixed profile values and the date
 * given at construction. It then refreshes the main fragment and shows a toast saying the default
 * settings are in use. The insert runs before the refresh so the fragment reads the new user. The
 * fragment must already be attached under the "mainfragment" tag, or the lookup returns null and
 * the refresh call fails.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

class DefaultUserCreateListener implements DialogInterface.OnClickListener{
	private final long date;
	
	final MainActivity mainActivity;
	DefaultUserCreateListener( MainActivity mainActivity, long date ){
		this.mainActivity = mainActivity;
		this.date = date;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		WeightDao
		.insertUser(new UserEntry("user1", date, 175.0, 1, "femme",
				0.0f, 0.0f));
		((MainFragment) mainActivity.getFragmentManager().findFragmentByTag(
				"mainfragment")).refreshDisplay("DefaultUserCreateListener");
		mainActivity.toast = MessageHelper
		.makeToast(
				mainActivity,
				mainActivity.getText(R.string.param_par_defaut_utilise)
				.toString(), -1);
		mainActivity.toast.show();

	}
}

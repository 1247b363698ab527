/*
 * Keeps the main activity's action bar in step with the navigation drawer. Opening or closing the
 * drawer resets the title to the app name and invalidates the options menu so it is rebuilt. While
 * the drawer slides, the weight graph is redrawn whenever the activity has weight data.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
	final MainActivity mainActivity;
	DrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int imageResource, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, imageResource, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.mainActivity = mainActivity;
	}

	@Override
	public void onDrawerClosed(View view) {
		mainActivity.getActionBar().setTitle(
				mainActivity.getString(R.string.app_name));
		// invalidateOptionsMenu makes the framework prepare the menu again for the new drawer
		// state.
		mainActivity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// When weight data exists, the main fragment must already be attached under the
		// "mainfragment" tag, otherwise the lookup is null and redrawGraph fails.
		if (mainActivity.hasWeightData) {
			Log.d("mainfragment", "mainfragment 2");
			MainFragment frag = (MainFragment) mainActivity
					.getFragmentManager()
					.findFragmentByTag("mainfragment");
			frag.redrawGraph();
		}
		super.onDrawerSlide(drawerView, slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		mainActivity.getActionBar().setTitle(
				mainActivity.getString(R.string.app_name));
		mainActivity.invalidateOptionsMenu();
	}
}

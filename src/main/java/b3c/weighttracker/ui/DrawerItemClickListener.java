/*
 * Forwards a tap on a navigation drawer row to the main activity, which picks the menu action from
 * the row's position alone; the row view and id are ignored.
 */
package b3c.weighttracker.ui;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;
	DrawerItemClickListener( MainActivity mainActivity ){
		this.mainActivity = mainActivity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		mainActivity.dispatchMenuAction(position);
	}
}

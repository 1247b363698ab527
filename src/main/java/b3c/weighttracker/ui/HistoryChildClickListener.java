package b3c.weighttracker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import b3c.weighttracker.data.WeightRecord;

/**
 * This interface is implemented to listen to clicks on child items in the history list.
 */
class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {

	final Historique owner;

	HistoryChildClickListener( Historique historique ) {
		owner = historique;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child is cast to WeightRecord, so the adapter must hold only those as children.
		WeightRecord child = (WeightRecord) owner.adapter.getChild(groupPosition, childPosition);

		// Create intent to edit corresponding data in next Activity
		Intent myIntent = new Intent( owner.getApplicationContext(), Ajout.class);
		// Ajout receives the record through these exact extra keys.
		myIntent.putExtra("idData", child.getKey());
		myIntent.putExtra("User", child.getUserId());
		myIntent.putExtra("Date", child.getDate());
		myIntent.putExtra("Poids", child.getValue());
		owner.startActivityForResult(myIntent, 0);
		// Returning false reports the click to the list view as not handled.
		return false;
	}
}

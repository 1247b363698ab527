package b3c.weighttracker.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

/**
 * An Async task for loading data to display in the history view.
 */
public class HistoryLoadTask extends AsyncTask<Void, Integer, Void> {

	final Historique owner;

	public HistoryLoadTask( Historique historique ) {
		owner = historique;
	}

	@Override
    protected Void doInBackground( Void... unused ) {
		// Runs off the UI thread; preferences load first so sortOrder is set before it is read.
		owner.loadPreferences();

		List weights;
		// Only the exact string "DESC" gives descending order; any other value gives ascending.
		if (owner.sortOrder.equals("DESC"))
			weights = WeightDao.listDataDesc( 1 );
		else
			weights = WeightDao.listDataAsc( 1 );
		
		// Get current user
		List<WeightEntry> users = WeightDao.findUsers( 1 );

		// On vérifie qu'il y a des données associées à l'index
		if (weights.size() > 0) {
			// Passing this lets groupByMonth report progress through reportProgress, because
			// publishProgress is protected.
			owner.entries = owner.groupByMonth( weights, users, this ); // Build view
			// noEntries is false when there is data and true when the list is empty.
			owner.noEntries = false;
		}
		else {
			owner.noEntries = true;
		}

		return null;
	}

	public void reportProgress( int percent ) {
		publishProgress( percent );
	}

	@SuppressWarnings("deprecation")
	@Override
    protected void onPostExecute( Void unused ) {
		// L'historique contient au moins une donnée
		if (!owner.noEntries) {
			owner.showEntries(owner.entries); // Affiche les données
			LinearLayout historique = (LinearLayout) owner.findViewById(R.id.layout_historique);
			historique.setVisibility(View.VISIBLE);

			RelativeLayout rlprogress = (RelativeLayout) owner.findViewById(R.id.loadingPanel);
			rlprogress.setVisibility(View.GONE);
		} 
		else {
			LinearLayout dataLayout = (LinearLayout) owner.findViewById(R.id.layout_data_historique);
			LinearLayout noDataLayout = (LinearLayout) owner.findViewById(R.id.layout_no_date_historique);

			RelativeLayout rlprogress = (RelativeLayout) owner.findViewById(R.id.loadingPanel);
			rlprogress.setVisibility(View.GONE);

			dataLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onProgressUpdate( Integer... progress ) {
		super.onProgressUpdate( progress );

		// Progress runs from 0 to 10000 with integer math: 5000 gives 180 degrees and "50%", 10000
		// gives 360 and "100%".
		float sweepAngle = (progress[0] * 360) / 10000;
		String percent = Math.round( (progress[0] * 100) / 10000 ) + "%";
		owner.wheelView.setProgress( 270, sweepAngle, percent );
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before loading: the list is hidden and the spinner is shown at 0%.
		super.onPreExecute();
		LinearLayout historique = (LinearLayout) owner.findViewById(R.id.layout_historique);
		historique.setVisibility(View.GONE);
		RelativeLayout rlprogress = (RelativeLayout) owner.findViewById(R.id.loadingPanel);
		rlprogress.setVisibility(View.VISIBLE);
		owner.wheelView.setProgress( 270, 0, "0%");
	}
}

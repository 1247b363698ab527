package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

/**
 * Handle clicks on the statistics button
 */
class StatsClickListener implements View.OnClickListener {

	final MainFragment owner;

	StatsClickListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}
  
    /**
     * Shows max, min and their spread for the loaded weights in one toast, in the current user's
     * unit.
     */
    @SuppressWarnings("deprecation")
	public void onClick(View v) {
        double perteMax=0;
        double pdsMax=0;
        double pdsMin=0;
        String unite;

        List<WeightEntry> users = WeightDao.findUsers( 1 );

        // No user row yet, so only the message pointing to the personal data settings is shown.
        if( users.size() == 0 ){
            owner.cancelToast();
            owner.toast = MessageHelper.makeToast(owner.getActivity(), owner.getString(R.string.aucun_user_aller_dans_param) + " " + owner.getString(R.string.donnee_perso), -1);
            owner.toast.show();
        }
        else {
            int statUnit = 0;
            if ( users.size() > 0 )
                statUnit = users.get( users.size() - 1).getUnitPreference(); // Current weight unit

            unite = owner.getString( R.string.kg );
            if ( statUnit == 1 )
                unite = owner.getString( R.string.kg );
            else
                unite = owner.getString( R.string.livre );

            // Highest and lowest are read from a series built with the fragment's current scale
            // factors.
            Graph_v1.Series seriesCompute = new Graph_v1.Series( owner.computeScaleFactors() );

            if ( owner.weightEntries.size() > 0 ){
                for(int i=0; i< owner.weightEntries.size();i++){
                    seriesCompute.addPoint(new Graph_v1.DataPoint( owner.weightEntries.get(i).getDate(), owner.weightEntries.get(i).getValue() ));
                }
                // The spread is highest minus lowest, so it is never negative: 82.4 and 78.9 give
                // 3.5 whatever their order in time.
                perteMax = seriesCompute.getMaxY()-seriesCompute.getMinY();
                pdsMax= seriesCompute.getMaxY();
                pdsMin= seriesCompute.getMinY();

                String txtStats=owner.getString(R.string.max) + " : " + WeightCalculator.formatNumber( pdsMax, false, owner.getString( R.string.separateur_nbr) ) + " " + unite + "\n"+
                        owner.getString(R.string.min) + " : " + WeightCalculator.formatNumber( pdsMin, false, owner.getString( R.string.separateur_nbr) )+ " " + unite + "\n"+
                        owner.getString(R.string.minmax) + " : "+WeightCalculator.formatNumber( perteMax, false, owner.getString( R.string.separateur_nbr) )+ " " + unite;


                // Any toast still showing is cancelled before owner.toast is replaced.
                owner.cancelToast();
                owner.toast = MessageHelper.makeToast(owner.getActivity(), txtStats, -1);
                owner.toast.show();
            }
            else {
                owner.cancelToast();
                owner.toast = MessageHelper.makeToast(owner.getActivity(), owner.getString( R.string.aucune_donnee), -1);
                owner.toast.show();
            }
        }
    }
}

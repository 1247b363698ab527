package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

/**
 * Handle click on the trend line button
 */
class TrendClickListener implements View.OnClickListener {

	final MainFragment owner;

	TrendClickListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}
  
	/**
	 * Shows how many days the moving average spans, once a user exists and weights are loaded.
	 */
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
        List<WeightEntry> users = WeightDao.findUsers( 1 );

        // Without a user, the same settings message as the statistics button is shown.
        if( users.size() == 0 ){
            owner.cancelToast();
            owner.toast = MessageHelper.makeToast(owner.getActivity(), owner.getString(R.string.aucun_user_aller_dans_param) + " " + owner.getString(R.string.donnee_perso), -1);
            owner.toast.show();
        }
        else {
            if ( owner.weightEntries.size() > 0 ){
                final String txtTendance= owner.getString(R.string.Tendance_txt) + " : " + owner.nbDaysAverage + " " + owner.getString(R.string.nb_jours_on_screen_unite);

                owner.cancelToast();
                owner.toast = MessageHelper.makeToast(owner.getActivity(), txtTendance, -1);
                owner.toast.show();
            }
            else {
                // No weights loaded, so a no-data message replaces any current toast.
                owner.cancelToast();
                owner.toast = MessageHelper.makeToast(owner.getActivity(), owner.getString(R.string.aucune_donnee), -1);
                owner.toast.show();
            }
        }
    }
}

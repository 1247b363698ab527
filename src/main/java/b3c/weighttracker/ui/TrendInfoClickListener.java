package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

// Display click : Trend
class TrendInfoClickListener implements View.OnClickListener {

	final MainFragment owner;

	TrendInfoClickListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

    /**
     * Same behavior as TrendClickListener: a toast with the moving average day count, or a no-user
     * or no-data message.
     */
    @SuppressWarnings("deprecation")
    public void onClick( View v ) {
        List<WeightEntry> users = WeightDao.findUsers( 1 );

        // The user check comes first, so with no user the no-data message never shows.
        if( users.size() == 0 ){
            owner.cancelToast();
            owner.toast = MessageHelper.makeToast( owner.getActivity(), owner.getString(R.string.aucun_user_aller_dans_param) + " " + owner.getString(R.string.donnee_perso), -1);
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
                owner.cancelToast();
                owner.toast= MessageHelper.makeToast(owner.getActivity(), owner.getString(R.string.aucune_donnee), -1);
                owner.toast.show();
            }
        }
    }
}

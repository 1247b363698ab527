package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

/**
 * Shows the body-fat band of the most recent weight for user 1.
 */
class ImgClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ImgClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        List<DataRecord> listDatasIsDisplay = WeightDao.listDataAsc(1);
        List<WeightEntry> listDataUser = WeightDao.findUsers(1);

        if (listDataUser.size() == 0) {
            fragment.cancelToast();
            fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getString(R.string.aucun_user_aller_dans_param) + " " + fragment.getString(R.string.donnee_perso), -1);
            fragment.toast.show();
        } else {
            if (listDatasIsDisplay.size() > 0 && listDataUser.size() > 0) {
                double taille = listDataUser.get(0).getHeight();
                float feet = listDataUser.get(0).getHeightFt();
                float inches = listDataUser.get(0).getHeightIn();
                // As in ImcClickListener, height comes from the first user record and the unit
                // from the last.
                int unit = listDataUser.get(listDataUser.size() - 1).getUnitPreference();
                double poids = listDatasIsDisplay.get(listDatasIsDisplay.size() - 1).getValue();
                BodyFatResult result = WeightCalculator.computeBodyFatResult(fragment.getActivity(), poids, taille, feet, inches, unit, 1);
                // The user exists here, so the category is 1 to 3.
                double category = result.getCategory();
                fragment.cancelToast();

                if (category == 1) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.img).toString() + " : " + fragment.getString(R.string.trop_maigre) + "\n\n" + fragment.getString(R.string.img_formule), -1);

                } else if (category == 2) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.img).toString() + " : " + fragment.getString(R.string.norme) + "\n\n" + fragment.getString(R.string.img_formule), -1);

                } else if (category == 3) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.img).toString() + " : " + fragment.getString(R.string.trop_de_graisse) + "\n\n" + fragment.getString(R.string.img_formule), -1);
                }
                fragment.toast.show();
            } else {
                fragment.cancelToast();
                fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.aucune_donnee).toString(), -1);
                fragment.toast.show();
            }
        }
    }
}

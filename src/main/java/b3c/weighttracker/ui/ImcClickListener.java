package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

/**
 * Shows the BMI band of the most recent weight for user 1.
 */
class ImcClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ImcClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<DataRecord> listDatasIsDisplay = WeightDao.listDataAsc(1);
        List<WeightEntry> listDataUser = WeightDao.findUsers(1);
        // Without a user, the toast asks for personal data to be entered in settings.
        if (listDataUser.size() == 0) {
            fragment.cancelToast();
            fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getString(R.string.aucun_user_aller_dans_param) + " " + fragment.getString(R.string.donnee_perso),
                    -1);
            fragment.toast.show();
        } else {
            if (listDatasIsDisplay.size() > 0) {
                // Height comes from the first user record, but the unit comes from the last one.
                double taille = listDataUser.get(0).getHeight();
                float feet = listDataUser.get(0).getHeightFt();
                float inches = listDataUser.get(0).getHeightIn();
                int unit = listDataUser.get(listDataUser.size() - 1).getUnitPreference();
                // The list is ascending, so its last entry is the latest weight.
                double poids = listDatasIsDisplay.get(listDatasIsDisplay.size() - 1).getValue();
                ImcResult result = WeightCalculator.computeBmi(fragment.getActivity(), poids,taille, feet, inches, unit);
                // computeBmi always returns 1 to 7, so one branch below always sets the toast.
                double category = result.getCategory();
                fragment.cancelToast();

                if (category == 1) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.anorexie) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                } else if (category == 2) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.maigreur) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                } else if (category == 3) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.norme) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                } else if (category == 4) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.surcharge_ponderale) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                } else if (category == 5) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.obesite_moderee) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                } else if (category == 6) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.obesite_moyenne) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                } else if (category == 7) {
                    fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.imc).toString() + " : "
                            + fragment.getString(R.string.obesite_severe) + "\n\n" + fragment.getString(R.string.imc_formule), -1);
                }
                fragment.toast.show();
            } else {
                fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getText(R.string.aucune_donnee).toString(), -1);
                fragment.toast.show();
            }
        }
    }
}

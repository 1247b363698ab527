package b3c.weighttracker.ui;

import android.view.View;

import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.List;

/**
 * Shows progress toward the latest goal for user 1: the percent done, the start weight and the
 * amount lost or gained.
 */
class ObjectiveClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ObjectiveClickListener(MainFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        double pourCentCalc = 0.0f;
        double poidsDebut = 0.0;
        double poidsCourant = 0.0;
        double poidsObjectif = 0.0;
        double diff = 0.0;
        float pourCentCalcTemp = 0.0f;
        List<WeightEntry> listDataUser = WeightDao.findUsers(1);
        if (listDataUser.size() == 0) {
            fragment.cancelToast();
            fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getString(R.string.aucun_user_aller_dans_param) + " " + fragment.getString(R.string.donnee_perso), -1);
            fragment.toast.show();
        } else {
            List<GoalEntry> listObj = WeightDao.listObjectivesByUser(1);
            String str;
            if (listObj.size() != 0) {
                str = listObj.get(listObj.size() - 1).getValue();
                // The goal is stored as text. A value that is not numeric makes parseDouble throw.
                poidsObjectif = Double.parseDouble(str);
            } else {
                poidsObjectif = 0.0;
            }
            // A goal of 0 is treated as no goal.
            if (poidsObjectif != 0.0) {
                List<NoteRecord> listDebObj = WeightDao.findNotesByType("objectif_debut", 0);
                // The start weight is the last "objectif_debut" note, or else the first recorded
                // weight.
                if (listDebObj.size() > 0) {
                    poidsDebut = listDebObj.get(listDebObj.size() - 1).getValue();
                } else {
                    List<DataRecord> listData = WeightDao.listDataAsc(1);
                    if (listData.size() > 0) {
                        poidsDebut = listData.get(0).getValue();
                    } else {
                        poidsDebut = 0.0;
                    }
                }
                if (poidsDebut != 0.0) {
                    fragment.weightEntries = WeightDao.listDataAsc(1);
                    if (fragment.weightEntries.size() != 0) {
                        poidsCourant = fragment.weightEntries.get(fragment.weightEntries.size() - 1).getValue();
                    } else {
                        poidsCourant = 0.0;
                    }
                    // This works for losing and for gaining. Example: start 80, now 76, goal 70
                    // gives 4/10 = 40%. Start 60, now 62, goal 65 gives -2/-5 = 40%.
                    pourCentCalcTemp = (float) ((poidsDebut - poidsCourant) / (poidsDebut - poidsObjectif));
                    pourCentCalcTemp *= 100;
                } else {
                    poidsCourant = 0.0;
                    pourCentCalcTemp = 0;
                }
                pourCentCalc = pourCentCalcTemp;
                // Overshooting the goal, or moving away from it, is clamped to the range 0–100. A
                // start equal to the goal and to the current weight (0 / 0) counts as reached.
                if (pourCentCalc > 100.0f || Double.isNaN(pourCentCalc)) {
                    pourCentCalc = 100;
                } else if (pourCentCalc < 0.0f) {
                    pourCentCalc = 0;
                }
                int unit = listDataUser.get((listDataUser.size()) - 1).getUnitPreference();
                String libelle;
                // Unit 1 is labelled kg; every other unit is labelled pounds.
                if (unit == 1) {
                    libelle = fragment.getString(R.string.kg);
                } else {
                    libelle = fragment.getString(R.string.livre);
                }
                diff = poidsDebut - poidsCourant;
                String messageToast;
                // The sign picks the gained or lost wording. The amount is shown as an absolute
                // value.
                if (diff < 0) {
                    messageToast = fragment.getString(R.string.objectif_poids_gagne);
                    diff *= -1;
                } else {
                    messageToast = fragment.getString(R.string.objectif_poids_perdu);
                }
                messageToast = fragment.getString(R.string.objectif_accompli) + " : " + WeightCalculator.formatNumber(pourCentCalc, false, fragment.getString(R.string.separateur_nbr)) + "%\n"
                        + fragment.getString(R.string.objectifpoids_debut) + " : " + WeightCalculator.formatNumber(poidsDebut, false, fragment.getString(R.string.separateur_nbr)) + " " + libelle + "\n" + messageToast + " : "
                        + WeightCalculator.formatNumber(diff, false, fragment.getString(R.string.separateur_nbr)) + " " + libelle;
                fragment.cancelToast();
                fragment.toast = MessageHelper.makeToast(fragment.getActivity(), messageToast, -1);
                fragment.toast.show();
            } else {
                fragment.cancelToast();
                fragment.toast = MessageHelper.makeToast(fragment.getActivity(), fragment.getString(R.string.aucun_objectif), -1);
                fragment.toast.show();
            }
        }
    }
}

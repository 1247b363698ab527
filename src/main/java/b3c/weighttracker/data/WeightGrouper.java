package b3c.weighttracker.data;

import android.content.Context;

import b3c.weighttracker.ui.HistoryLoadTask;
import b3c.weighttracker.ui.ImcResult;
import b3c.weighttracker.ui.BodyFatResult;
import b3c.weighttracker.ui.WeightCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups weights by month. Reports progress during execution
 */

public class WeightGrouper {

    /**
     * dataRecords must be non-empty, since get(0) runs first. They are expected sorted by date in
     * the given order. Only "poids" records are grouped, but every record counts toward progress.
     * A month that shows up again after another month opens a new group. unite 1 means kg;
     * anything else means lbs.
     */
    public static List groupWeights(List dataRecords, double taille, float indicePerte, float indiceGain, String groupBy, Context context, int unite, String order, HistoryLoadTask caller) {

        // initialise les variables
        int currentMonth, currentYear;
        double totalWeight = 0, average = 0;
        List weightGroups = new ArrayList();
        int groupCounter = 0; // compteur du nombre de groupes de poids

        double latestWeight = 0, bmi, bodyFat;
        WeightRecord weightRecord;
        int bmiColor, bodyFatColor, recordMonth;

        if ( groupBy.equals("mois")) {
            currentMonth = DateUtils.getMonth(((DataRecord) dataRecords.get(0)).getDate());
        } else {
            currentMonth = DateUtils.getMonth(((DataRecord) dataRecords.get(0)).getDate());
        }
        currentYear = DateUtils.getYear(((DataRecord) dataRecords.get(0)).getDate());

        double firstWeight = ((DataRecord) dataRecords.get(0)).getValue();
        String unit;
        if (unite == 1) {
            unit = "kg";
        } else {
            unit = "lbs";
        }
        // The first group is built before the loop. It is added to the list when the month changes
        // or at the last weight.
        WeightGroup weightGroup = new WeightGroup("", 0, 0, 0, 0, 0, 0, null, unit);

        int counter = 0; // compteur de mesure additionnée dans le même groupe.
        int totalCount = dataRecords.size(); // calcule la taille de la liste à traiter
        int lastWeightIndex = totalCount - 1; // position du dernier poids, qui ferme le dernier groupe
        while (lastWeightIndex > 0 && !((DataRecord) dataRecords.get(lastWeightIndex)).getType().equals("poids")) {
            lastWeightIndex--;
        }

        for (int x = 0; x < dataRecords.size(); x++) {
            if (((DataRecord) dataRecords.get(x)).getType().equals("poids")) {
                double thisWeight = ((DataRecord) dataRecords.get(x)).getValue();
                if (groupBy.equals("mois")) {
                    recordMonth = DateUtils.getMonth(((DataRecord) dataRecords.get(x)).getDate());
                } else {
                    recordMonth = DateUtils.getMonth(((DataRecord) dataRecords.get(x)).getDate());
                }
                int recordYear = DateUtils.getYear(((DataRecord) dataRecords.get(x)).getDate());

                ImcResult bmiResult = WeightCalculator.computeBmi(context, thisWeight, taille, indicePerte, indiceGain, unite);
                bmi = bmiResult.getValue();
                bmiColor = bmiResult.getColor();
                BodyFatResult bodyFatResult = WeightCalculator.computeBodyFatResult(context, thisWeight, taille, indicePerte, indiceGain, unite, 1);
                bodyFat = bodyFatResult.getValue();
                bodyFatColor = bodyFatResult.getColor();
                // delta avec la mesure de poids précédente, dans le sens du tri
                weightRecord = new WeightRecord("poids", "", thisWeight, ((DataRecord) dataRecords.get(x)).getDate(),
                        ((DataRecord) dataRecords.get(x)).getUserId(),
                        order.equals("DESC") ? thisWeight - latestWeight : latestWeight - thisWeight,
                        bmi, bodyFat, bmiColor, bodyFatColor, unit);

                weightRecord.setKey(((DataRecord) dataRecords.get(x)).getKey());

                // latestWeight stays 0 until the first weight, so the delta computed there equals
                // plus or minus thisWeight. ASC resets it to 0.
                if (latestWeight == 0 && order.equals("ASC")) { // on met le delta à 0
                    weightRecord.setDelta(0);
                } else if (latestWeight == 0 && order.equals("DESC")) { // on identifie le poids de départ et on l'associe au groupe initial en utilisant le premier élément de la liste.
                    weightGroup.setStartWeight(thisWeight);
                }

                // Month and year must both match, so January of two different years forms two
                // groups.
                if (recordMonth == currentMonth && recordYear == currentYear) {
                    counter ++; // compteur de mesure additionnée dans le même groupe.
                    totalWeight += thisWeight;
                    // Running mean, e.g. 80 then 82 gives 162 / 2 = 81.
                    average = totalWeight / counter;
                    weightGroup.setMinWeight(counter == 1 ? thisWeight : Math.min(weightGroup.minWeight, thisWeight));
                    if (order.equals("ASC")) {
                        // In ASC each entry overwrites startWeight, so it ends as the group's last
                        // weight in list order. In DESC it keeps the value set when the group
                        // opened.
                        weightGroup.setStartWeight(thisWeight); // L'update de cette valeur n'a lieu que quand le sens du cumul est ascendant.
                    }
                    weightGroup.setDate(DateUtils.monthStart(currentYear, currentMonth));
                    weightGroup.setMaxWeight(Math.max(weightGroup.maxWeight, thisWeight));
                    weightGroup.addEntry(weightRecord);
                    weightGroup.setAverage(average);
                    weightGroup.setLabel(groupBy);
                    // The last weight closes the open group, since no later month change would add
                    // it.
                    if (x == lastWeightIndex) {
                        weightGroups.add(weightGroup);
                    }

                } else {

                    groupCounter ++;
                    // The finished group is stored before a new one starts, unless it holds no
                    // weight yet.
                    if (counter > 0) {
                        weightGroups.add(weightGroup);
                    }
                    counter = 0;

                    weightGroup = new WeightGroup("", 0, 0, 0, 0, 0, 0, null, unit); // reinitialise les variables.

                    // Inaugure la mesure pour un nouveau groupe de Mois.
                    if ( groupBy.equals("mois")) {
                        currentMonth = DateUtils.getMonth(((DataRecord) dataRecords.get(x)).getDate());
                    } else {
                        currentMonth = DateUtils.getMonth(((DataRecord) dataRecords.get(x)).getDate());
                    }
                    currentYear = DateUtils.getYear(((DataRecord) dataRecords.get(x)).getDate());
                    average = thisWeight;

                    // Added before it is filled. The fields set below still appear, because the
                    // list holds the same object.
                    if (x == lastWeightIndex) {
                        weightGroups.add(weightGroup);
                    }

                    weightGroup.setMinWeight(thisWeight);
                    weightGroup.setStartWeight(thisWeight); // Déclare cette valeur en tant que premier poids du mois.
                    weightGroup.setDate(DateUtils.monthStart(currentYear, currentMonth));
                    weightGroup.setMaxWeight(thisWeight);
                    weightGroup.addEntry(weightRecord);
                    weightGroup.setAverage(average);
                    weightGroup.setLabel(groupBy);
                    // Restarts the sums from this record, so the next mean is (thisWeight + next)
                    // / 2.
                    totalWeight = thisWeight;
                    counter ++;
                }

                // Updated only for weight records, so deltas skip records of other types.
                latestWeight = thisWeight;

            }

            // Cette logique vous permettra d'alimenter une barre de progression pour informer l'utilisateur qu'un traitement de données en masse est en cours.
            if (totalCount != 1 && totalCount != 0) {
                // The scale runs 0 to 10000, where 10000 is 100%. Dividing by totalCount - 1 makes
                // the last index report 10000: with 5 records, x = 2 gives 20000 / 4 = 5000, or
                // 50%. The integer division happens before Math.round.
                caller.reportProgress(Math.round(10000 * x / (totalCount - 1))); // *10000 parce que la valeur 1 signifie 0,01%
            } else {
                // A single record reports 100% at once.
                caller.reportProgress(10000);
            }
        }

        return weightGroups;
    }
}

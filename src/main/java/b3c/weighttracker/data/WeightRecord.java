/*
 * Extends a DATA row with values WeightGrouper derives for display: the delta to the previous
 * weight in list order, BMI and body fat with the colour ints returned beside them, and the unit
 * label kg or lbs.
 */
package b3c.weighttracker.data;

/**
 * Classe Générique
 */

public class WeightRecord extends DataRecord {

    /**
     * In DESC order this is this weight minus the previous one, and in ASC order the previous one
     * minus this weight; the first ASC record is reset to 0 through setDelta.
     */
    double delta;
    /**
     * WeightGrouper fills bmi and bmiColor from computeBmi, and bodyFat and
     * bodyFatColor from computeBodyFatResult.
     */
    double bmi;
    double bodyFat;
    int bmiColor;
    int bodyFatColor;
    String unit;

    public WeightRecord(String type, String comment, double value, long date, int userId, double delta, double bmi,
                        double bodyFat, int bmiColor, int bodyFatColor, String unit) {
        super(type, comment, value, date, userId);

        this.delta = delta;
        this.bmi = bmi;
        this.bodyFat = bodyFat;
        this.bmiColor = bmiColor;
        this.bodyFatColor = bodyFatColor;
        this.unit = unit;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getDelta() {
        return delta;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyFat() {
        return bodyFat;
    }

    public int getBmiColor() {
        return bmiColor;
    }

    public int getBodyFatColor() {
        return bodyFatColor;
    }

    public String getUnit() {
        return unit;
    }
}

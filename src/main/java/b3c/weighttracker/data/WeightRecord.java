package b3c.weighttracker.data;

/**
 * Classe Générique
 */

public class WeightRecord extends DataRecord {

    /**
     * Difference to the previous weight in list order, filled by WeightGrouper.
     */
    double delta;
    /**
     * WeightGrouper fills firstEstimate and firstCode from computeBmi, and secondEstimate and
     * secondCode from computeBodyFatResult.
     */
    double firstEstimate;
    double secondEstimate;
    int firstCode;
    int secondCode;
    /**
     * "kg" or "lbs", chosen from the user's unit preference.
     */
    String unit;

    public WeightRecord(String type, String comment, double value, long date, int userId, double delta, double firstEstimate,
                        double secondEstimate, int firstCode, int secondCode, String unit) {
        super(type, comment, value, date, userId);

        this.delta = delta;
        this.firstEstimate = firstEstimate;
        this.secondEstimate = secondEstimate;
        this.firstCode = firstCode;
        this.secondCode = secondCode;
        this.unit = unit;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getDelta() {
        return delta;
    }

    public double getFirstEstimate() {
        return firstEstimate;
    }

    public double getSecondEstimate() {
        return secondEstimate;
    }

    public int getFirstCode() {
        return firstCode;
    }

    public int getSecondCode() {
        return secondCode;
    }

    public String getUnit() {
        return unit;
    }
}

/*
 * Collects the weight records of one calendar month for WeightGrouper, along with their running
 * average, start, minimum and maximum weights, the month's first millisecond as date and the unit
 * label. WeightGrouper reads minWeight and maxWeight directly from the package-private fields and
 * updates them through the setters.
 */
package b3c.weighttracker.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe Générique
 */

public class WeightGroup {

    /**
     * The list is created with the object; addEntry appends to it, and getEntries hands out this
     * same list, not a copy.
     */
    List entries = new ArrayList();
    private String label;
    private long date;
    /**
     * The caller sets the average; nothing here computes it from the entries.
     */
    double average;
    double startWeight;
    double endWeight;
    double minWeight;
    double maxWeight;
    String unit;

    public WeightGroup(String label, long date, double average, double startWeight, double endWeight, double minWeight,
                       double maxWeight, List entries, String unit) {
        this.label = label;
        this.date = date;
        this.average = average;
        this.startWeight = startWeight;
        this.endWeight = endWeight;
        this.minWeight = minWeight;
        this.maxWeight = maxWeight;
        this.unit = unit;
    }

    public long getDate() {
        return date;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void addEntry(WeightRecord entry) {
        entries.add(entry);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(double startWeight) {
        this.startWeight = startWeight;
    }

    public List getEntries() {
        return entries;
    }

    public void setMinWeight(double minWeight) {
        this.minWeight = minWeight;
    }

    public String getUnit() {
        return unit;
    }

    public void setMaxWeight(double maxWeight) {
        this.maxWeight = maxWeight;
    }
}

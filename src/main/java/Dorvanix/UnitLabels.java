/*
 * Both strings are set only in the constructor, and nothing here reads them. copy's shallow clone
 * shares the same String objects, which cannot change.
 */
package Dorvanix;

/**
 * The text and unit of the axis labels.
 */
class UnitLabels implements Cloneable {

    private String text = "";
    private String unit = "";

    public UnitLabels(String text, String unit) {
        this.text = text;
        this.unit = unit;
    }

    public Object copy() {
        UnitLabels copy = null;
        try {
            copy = (UnitLabels) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }
        return copy;
    }
}

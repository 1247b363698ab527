package Dorvanix;

/**
 * The text and unit of the axis labels.
 */
class ReturnScrollLeftTask implements Cloneable {

    private String text = "";
    private String unit = "";

    public ReturnScrollLeftTask(String text, String unit) {
        this.text = text;
        this.unit = unit;
    }

    public Object copy() {
        ReturnScrollLeftTask copy = null;
        try {
            copy = (ReturnScrollLeftTask) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }
        return copy;
    }
}

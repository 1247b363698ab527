package b3c.weighttracker.data;

/**
 * PARAMETRE row: a named setting of a user
 */

public class ParameterEntry {

    /**
     * Stays 0 until setKey. updateParameter matches rows on this value.
     */
    private int key;
    private int userId;
    private String name;
    private String value;

    public ParameterEntry(int userId, String name, String value) {
        this.userId = userId;
        this.name = name;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package b3c.weighttracker.data;

/**
 * OBJECTIF row
 */

public class GoalEntry {

    /**
     * Stays 0 until setKey. updateObjective matches rows on this value.
     */
    private int key;
    private String name;
    private long startDate;
    private long endDate;
    /**
     * The target weight as text, stored in OBJECTIF.valeur_objectif.
     */
    private String value;
    private String type;
    private String comment;
    private int userId;

    public GoalEntry(String name, long startDate, long endDate, String value, String type, String comment, int userId) {
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.value = value;
        this.type = type;
        this.comment = comment;
        this.userId = userId;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public int getUserId() {
        return userId;
    }
}

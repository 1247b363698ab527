/*
 * Carries one NOTE row: a float score with its comment and type, the owning user and the key of
 * the DATA row it refers to. WeightDao.readNote fills the key from key_note and updateNote matches
 * on it. A record that never got setKey keeps 0, which no AUTOINCREMENT key equals, so updating it
 * changes no row.
 */
package b3c.weighttracker.data;

/**
 * Classe Générique
 */

public class NoteRecord {

    private int key;
    private float value;
    private String comment;
    private String type;
    private int userId;
    private int dataKey;

    public NoteRecord(float value, String comment, String type, int userId, int dataKey) {
        this.value = value;
        this.comment = comment;
        this.type = type;
        this.userId = userId;
        this.dataKey = dataKey;
    }

    public int getKey() {
        return key;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public float getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDataKey(int dataKey) {
        this.dataKey = dataKey;
    }

    public String getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public int getDataKey() {
        return dataKey;
    }
}

/*
 * Holds one measurement row of the DATA table: its type, comment, value, timestamp in milliseconds
 * and owning user. The key starts at 0 and changes only through setKey, which
 * WeightDao.readDataRecord calls after reading key_data; insertData never writes the key.
 */
package b3c.weighttracker.data;

/**
 * Classe Générique
 */

public class DataRecord {

    private int key;
    private String type;
    private String comment;
    private double value;
    private long date;
    private int userId;

    public DataRecord(String type, String comment, double value, long date, int userId) {
        this.type = type;
        this.comment = comment;
        this.value = value;
        this.date = date;
        this.userId = userId;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public double getValue() {
        return value;
    }

    public long getDate() {
        return date;
    }

    public int getUserId() {
        return userId;
    }
}

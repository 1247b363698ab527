package b3c.weighttracker.data;

/**
 * USER row
 */

public class UserEntry {

    /**
     * Stays 0 until setKey. updateUser matches rows on this value.
     */
    private int key;
    private String name;
    /**
     * Epoch milliseconds, stored in USER.date_naissance.
     */
    private long birthDate;
    /**
     * Centimetres for unit 1.
     */
    private double height;
    /**
     * 1 means kg and cm, 2 means lb with feet and inches.
     */
    private int unitPreference;
    private String gender;
    private float heightFt;
    private float heightIn;

    public UserEntry(String name, long birthDate, double height, int unitPreference, String gender, float heightFt, float heightIn) {
        this.name = name;
        this.birthDate = birthDate;
        this.height = height;
        this.unitPreference = unitPreference;
        this.gender = gender;
        this.heightFt = heightFt;
        this.heightIn = heightIn;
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

    public long getBirthDate() {
        return birthDate;
    }

    public double getHeight() {
        return height;
    }

    public int getUnitPreference() {
        return unitPreference;
    }

    public String getGender() {
        return gender;
    }

    public float getHeightFt() {
        return heightFt;
    }

    public void setHeightFt(float heightFt) {
        this.heightFt = heightFt;
    }

    public float getHeightIn() {
        return heightIn;
    }

    public void setHeightIn(float heightIn) {
        this.heightIn = heightIn;
    }
}

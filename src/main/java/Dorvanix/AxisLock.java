/*
 * Holds one boolean behind a getter and setter. copy calls the shallow Object.clone, which copies
 * the primitive flag completely, and returns null only if clone throws.
 */
package Dorvanix;

/**
 * Whether vertical scrolling and zooming are locked. Off by default, since time runs vertically.
 */
class AxisLock implements Cloneable {

    private boolean lockY = false;

    public AxisLock() {
    }

    public boolean isLockY() {
        return lockY;
    }

    public void setLockY(boolean lockY) {
        this.lockY = lockY;
    }

    public Object copy() {
        AxisLock copy = null;
        try {
            copy = (AxisLock) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }
        return copy;
    }
}

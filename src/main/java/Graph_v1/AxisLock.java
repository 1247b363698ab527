/*
 * A single boolean, false until setLocked(true). copy relies on the shallow Object.clone, which
 * copies the flag completely because it is a primitive.
 */
package Graph_v1;

/**
 * Whether the Y axis is locked: while it is, drags and pinches change only X.
 */
class AxisLock implements Cloneable {
    private boolean locked = false;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Object copy() {
        AxisLock clone = null;
        try {
            clone = (AxisLock) this.clone();
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }
}

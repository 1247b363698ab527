package Dorvanix;

/**
 * Whether vertical scrolling and zooming are locked. Off by default, since time runs vertically.
 */
class LabelRenderer implements Cloneable {

    private boolean lockY = false;

    public LabelRenderer() {
    }

    public boolean isLockY() {
        return lockY;
    }

    public void setLockY(boolean lockY) {
        this.lockY = lockY;
    }

    public Object copy() {
        LabelRenderer copy = null;
        try {
            copy = (LabelRenderer) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }
        return copy;
    }
}

/*
 * Holds three mutable pixel margins; the plot size is the width minus left and right, and the
 * height minus the top and bottom. copy uses the shallow Object.clone, which copies all three int
 * fields, so setters on the copy leave the original unchanged.
 */
package Dorvanix;

/**
 * The left, right and bottom margins of the plot in pixels. The top comes from the curve index.
 */
class Margins implements Cloneable {

    private int left = 0;
    private int right = 0;
    private int bottom = 0;

    public Margins(int left, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public Object copy() {
        Margins copy = null;
        try {
            copy = (Margins) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }
        return copy;
    }
}

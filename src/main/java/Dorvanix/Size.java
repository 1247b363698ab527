package Dorvanix;

/**
 * This allow to use the dimension of the graph
 * by retrieving this method
 */
class Size implements Cloneable {

    /**
     * The wideness of the graph
     */
    private int width = 0;

    /**
     * The heightness of the graph
     */
    private int height = 0;

    /**
     * Create a new dimension object.
     *
     * @param width  the width
     * @param height the height
     */
    public Size(int width, int height) {
        // Stored as given. Callers subtract margins from these values, so a size smaller than its
        // margins gives a negative plot width.
        this.width = width;
        this.height = height;
    }

    /**
     * Get the graph width.
     *
     * @return the width value
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Set the graph width.
     *
     * @param width the width value to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Get the graph height.
     *
     * @return the heightness value
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Set the graph height.
     *
     * @param height the heightness value to set
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Create a copy of the size.
     *
     * @return the size copy
     */
    public Object copy() {
        Size copy = null;

        try {
            // A shallow clone is enough here, because both fields are ints and the copy is fully
            // independent.
            copy = (Size) clone();
        } catch (CloneNotSupportedException ex) {
            // Ignore because we do implement java.lang.Cloneable
        }

        return copy;
    }

}

package Graph_v1;

/**
 * Simple class used to setup the size of an chart.
 * 
 */
class IntSize implements Cloneable{
	/**
	 * Width of the chart.
	 */
	private int width = 0;
	/**
	 * Height of the chart.
	 */
	private int height = 0;
	/**
	 * Creates a size.
	 * 
	 * @param width
	 *            Width of the chart.
	 * @param height
	 *            Height of the chart.
	 */
	public IntSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	/**
	 * Retrieve the width of the chart.
	 * 
	 * @return the width of the chart.
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * Set the width of the chart to use.
	 * 
	 * @param width
	 *            Width of the chart.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * Retrieve the height of the chart.
	 * 
	 * @return the height of the chart.
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * Set the height of the chart to use.
	 * 
	 * @param height
	 *            height of the chart.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * Cloneable copy of the object
	 */
	public Object copy() {
		// The class implements Cloneable, so clone() does not throw and the result is never null.
		// Both fields are primitives, so the copy is independent.
		IntSize clone=null;
	    try {
	      clone = (IntSize)this.clone();		
	      }
	      catch (CloneNotSupportedException e) {}
		return clone;
	}
	
}

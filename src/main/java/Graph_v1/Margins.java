/*
 * Holds the left, right and bottom plot margins as mutable ints, in the same units as the chart
 * size, and copy gives a separate duplicate that can be changed without touching this one.
 */
package Graph_v1;

/**
 * The margins are stored as given, with no range check.
 */
class Margins implements Cloneable{
	
	private int left=0;
	private int right=0;
	private int bottom=0;

	public Margins(int left, int right, int bottom){
		this.left=left;
		this.right=right;
		this.bottom=bottom;
		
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
	

	/**
	 * All fields are ints, so the clone does not share state with the original. It is never null
	 * because the class is Cloneable.
	 */
	public Object copy() {
		
		Margins obj;
		// obj stays null if clone throws, so a caller then gets null rather than an exception.
		obj=null;
		try {
			obj = (Margins) this.clone();	
		} catch (CloneNotSupportedException e) {
			
		}
		return obj;
	}


}

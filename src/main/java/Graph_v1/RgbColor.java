package Graph_v1;

/**
 * The components are stored as given, with no range check.
 */
class RgbColor implements Cloneable{
	
	private int red=0;
	private int green=0;
	private int blue=0;

	public RgbColor(int r, int g, int b){
		this.red=r;
		this.green=g;
		this.blue=b;
		
	}
	
	public int getLeft() {
		return red;
	}
	
	public void setLeft(int red) {
		this.red = red;
	}
	
	public int getRight() {
		return green;
	}
	
	public void setRight(int green) {
		this.green = green;
	}
	
	public int getBottom() {
		return blue;
	}
	
	public void setBottom(int blue) {
		this.blue = blue;
	}
	

	/**
	 * All fields are ints, so the clone does not share state with the original. It is never null
	 * because the class is Cloneable.
	 */
	public Object copy() {
		
		RgbColor obj;
		obj=null;
		try {
			obj = (RgbColor) this.clone();	
		} catch (CloneNotSupportedException e) {
			
		}
		return obj;
	}


}

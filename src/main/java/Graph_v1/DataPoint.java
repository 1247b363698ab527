/*
 * A plotted point: X and Y values, a label that defaults to "-", two float values dx and dy, and a
 * selection flag that only the last constructor sets.
 */
package Graph_v1;

public class DataPoint {
	
	private double x;
	private double y;
	private String label="-";// пустая подпись
	private float dx=0;
	private float dy=0;
	
	private boolean selected=false;
	
	public DataPoint(double x, double y){
		
		this.x=x;
		this.y=y;
	}
	
	public DataPoint(double x, double y, String label, float dx, float dy){
		
		this.x=x;
		this.y=y;
		this.label=label;
		this.dx=dx;
		this.dy=dy;
	}
	
	/**
	 * Copies every field except selected, which stays false.
	 */
	public DataPoint(DataPoint a){
		
		this.x=a.x;
		this.y=a.y;
		this.label=a.label;
		this.dx=a.dx;
		this.dy=a.dy;
	}
	
	/**
	 * A null a leaves the defaults in place (0, 0, label "-", dx and dy 0), so only selected comes
	 * from the arguments.
	 */
	public DataPoint(DataPoint a, boolean selected){
		
		if(a!=null){
			this.x=a.getX();
			this.y=a.getY();
			this.label=a.getLabel();
			this.dx=a.getDx();
			this.dy=a.getDy();
		}
		this.selected=selected;
		
	}

	public double getX() {
		return this.x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setDx(float dx) {
		this.dx = dx;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setDy(float dy) {
		this.dy = dy;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getLabel() {
		return label;
	}

	public float getDx() {
		return dx;
	}

	public float getDy() {
		return dy;
	}

}

/*
 * Holds a Paint set to white; copy() returns a shallow clone that shares that same Paint object.
 */
package Graph_v1;

import android.graphics.Color;
import android.graphics.Paint;

class BackgroundStyle implements Cloneable{
	private Paint backgroundPaint = new Paint();
	
	
	public BackgroundStyle() {
		backgroundPaint.setColor(Color.WHITE);
		
	}


	public Object copy() {
		BackgroundStyle clone=null;
	    try {
	      clone = (BackgroundStyle)this.clone();		
	      }
	      catch (CloneNotSupportedException e) {}
		return clone;
	}

}

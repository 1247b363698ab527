/*
 * Holds a single white Paint; copy returns a shallow clone, so the copy shares that same Paint
 * object with the original.
 */
package Dorvanix;

import android.graphics.Color;
import android.graphics.Paint;

class HighlightPaint implements Cloneable {
	private Paint whitePaint = new Paint();

	public HighlightPaint() {
		this.whitePaint.setColor(Color.WHITE);
	}

	public Object copy() {
		HighlightPaint paint = null;
		try {
			paint = (HighlightPaint) this.clone();
		} catch (CloneNotSupportedException e) {

		}
		return paint;
	}
}

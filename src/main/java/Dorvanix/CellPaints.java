package Dorvanix;

import android.graphics.Color;
import android.graphics.Paint;

class CellPaints implements Cloneable {
	private Paint fillPaint = new Paint();
	private Paint smallPaint = new Paint();
	private Paint strokePaint = new Paint();

	public CellPaints(float density) {
		this.fillPaint.setColor(0xFF4D6E89);
		this.fillPaint.setStyle(Paint.Style.FILL);
		float txtSize = 20 * density;		// default text size is 20
		this.fillPaint.setTextSize(Math.round(txtSize));
		this.fillPaint.setAntiAlias(true);	// set anti alias so it smooths


		this.smallPaint.setColor(0xFFF44A10);
		this.smallPaint.setStyle(Paint.Style.FILL);
		// The small paint uses 3 × density instead of 20, e.g. 6 px at density 2.
		txtSize = 3 * density;
		this.smallPaint.setTextSize(Math.round(txtSize));
		this.smallPaint.setAntiAlias(true);	// set anti alias so it smooths


		this.strokePaint.setColor(Color.BLACK);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		txtSize = 20 * density;		// default text size is 20
		this.strokePaint.setTextSize(Math.round(txtSize));
		this.strokePaint.setAntiAlias(true);	// set anti alias so it smooths
	}

	/**
	 * Object.clone copies fields only, so the clone shares the same three Paint objects.
	 */
	public Object copy() {
		CellPaints paint = null;
		try {
			paint = (CellPaints) this.clone();
		} catch (CloneNotSupportedException e) {

		}
		return paint;
	}

}

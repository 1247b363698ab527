/*
 * Draws a ring-style progress gauge: a thin outline circle, a thick arc from startAngle over
 * sweepAngle degrees, and a centred label. setProgress changes the arc and the label, then asks
 * for a redraw. onMeasure records the view size and sets the stroke width to 5% of the smaller
 * side. It then calls initPaints again, because the paints copy strokeWidth only when initPaints
 * runs. onDraw builds all geometry from the stored width and height, so a draw before the first
 * measure uses zero sizes.
 */
package b3c.weighttracker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class WheelView extends View {
		
    String centerText = "89%"; 
    int height = 0;
    int width = 0;
    /**
     * Gap in pixels between the view edge and the outer circle.
     */
    int padding = 5;
    int minSize = 0; 
    /**
     * Starting value only; onMeasure replaces it with 5% of the smaller side.
     */
    int strokeWidth = 8;
    /**
     * Canvas angles count in degrees clockwise from the 3 o'clock position, so 270 starts the arc
     * at the top. The default 180-degree sweep fills the right half.
     */
    float startAngle = 270 ; 
    float sweepAngle = 180 ; 
    private RectF arcRect = new RectF();
    private RectF textRect = new RectF();
    Paint circlePaint = new Paint();
    Paint arcPaint = new Paint();
    Paint backgroundPaint = new Paint();
    
    private Paint textPaint = new Paint();
	
    public WheelView(Context context) {
        super(context);
        initPaints();
    }
    
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    private void initPaints()
    {
    	circlePaint.setColor(0xff33b5e5);
    	circlePaint.setStyle(Paint.Style.STROKE);
    	circlePaint.setStrokeWidth(1);
    	circlePaint.setAntiAlias(true);
    	
    	backgroundPaint.setColor(0xffcccccc);
    	backgroundPaint.setStyle(Paint.Style.STROKE);
    	backgroundPaint.setStrokeWidth(strokeWidth);
    	backgroundPaint.setAntiAlias(true);

    	
    	arcPaint.setColor(0xff33b5e5);
    	arcPaint.setStyle(Paint.Style.STROKE);
    	arcPaint.setStrokeWidth(strokeWidth);
    	arcPaint.setAntiAlias(true);
    	        	
        textPaint.setColor(0xff33b5e5);
        textPaint.setStyle(Paint.Style.FILL);
        // Size 1 is the starting point for the growth loop in onDraw.
        textPaint.setTextSize(1);
        Typeface type = Typeface.create("Helvetica",Typeface.BOLD);
        textPaint.setTypeface(type);
        textPaint.setAntiAlias(true);
        
        this.invalidate();
    }
    
    /**
     * Angles are in degrees as Canvas.drawArc expects. Negative sweeps draw counter-clockwise.
     */
    public void setProgress(float newStartAngle, float newSweepAngle, String newCenterText) {
        this.startAngle = newStartAngle;
        this.sweepAngle = newSweepAngle;        
        this.centerText = newCenterText; 
        this.invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = width / 2; 
        int centerY = height / 2;
        // The arc box is inset by padding plus half the stroke, so the thick stroke stays inside
        // the view. For a 200x200 view with stroke 10: left=top=10 and right=bottom=190.
        int left = padding+strokeWidth/2;
        int top = padding+strokeWidth/2;
        int right = centerX*2 - padding - strokeWidth/2;
        int bottom = centerY*2 - padding - strokeWidth/2;
        // With the same 200x200 view, maxRadius=95 and minRadius=85.
        int maxRadius = (centerX-padding);
        int minRadius = (centerX-padding-strokeWidth);
        
        arcRect = new RectF(left, top, right, bottom);
        
        // Dessine le cercle de fond
		canvas.drawCircle(centerX, centerY, maxRadius, circlePaint);
        
		// Dessine le cercle de progression
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        
        // On redessine le texte pour que sa taille soit adaptée au cercle
        float realFontSize = textPaint.getTextSize(); 
        // The growth starts from the size left by the previous draw, or from 1 after initPaints.
        // The first check is made at size 1.
        textPaint.setTextSize(1);
        // On augmente la taille jusqu'a tomber sur la bonne taille
        while ( textPaint.measureText(centerText) < minRadius * 2 * 0.5 )
        {
        	realFontSize++;
        	textPaint.setTextSize(realFontSize);
        }
        // This steps back to the last size tried before the one that reached the target width.
        textPaint.setTextSize(realFontSize-1);
        // Le texte est centré et on compense la taille de la fonte
        canvas.drawText(centerText, centerX-textPaint.measureText(centerText)/2, centerY+textPaint.getTextSize()/3, textPaint);
    }
    
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeigth = MeasureSpec.getSize(heightMeasureSpec);
		Log.d("WheelView", "width = " + measuredWidth + "  height = " + measuredHeigth);
		height = measuredHeigth;
		width = measuredWidth;
		// minSize is the smaller of the two sides, so the ring fits a non-square view. 200x300
		// gives minSize 200 and strokeWidth round(10.0) = 10.
		minSize = height > width ? width : height;		
		strokeWidth = (int) Math.round(minSize * 0.05);
		Log.d("WheelView", "MinHauteurDeLEcranLargeurDeLEcran = " + minSize);
		
		// Pushes the new strokeWidth into the paints and resets the text size to 1.
		initPaints();
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

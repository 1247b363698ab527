/*
 * Paints three layers of the chart, each with a fresh anti-aliased Paint: a rectangle the size of
 * the whole chart in fillColor, the plot rectangle inside the margins in the viewport's plot-area
 * color, and four strips in fillColor around the plot area. Each method draws onto the Canvas it
 * is given and returns it.
 */
package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class BackgroundRenderer {
	//draws the background, the plot area and the outer frame

    public int fillColor = Color.WHITE;

	    public Canvas drawBackground(Canvas c, Viewport v, ChartConfig config){
	    	Paint background = new Paint();
	    	background.setAntiAlias(true);
	    	RectF r = new RectF(0F,0F,((float)config.size.getWidth()),((float)config.size.getHeight()));
	    	// Both ends of the gradient use the same color, which gives a solid fill; the shader
	    	// sets the fill color instead of the Paint's color.
	    	background.setShader(new LinearGradient(0, 0,  0, config.size.getHeight(),
	    			fillColor, fillColor, Shader.TileMode.CLAMP));
	    	c.drawRect(r, background);
	    	
	    	return c;
	    }

    public Canvas drawPlotArea(Canvas c, Viewport v, ChartConfig config){
		Paint gradient = new Paint();
		gradient.setAntiAlias(true);
    	// Only the color of the plot-area Paint is used, so its other settings do not affect this
    	// fill.
    	gradient.setShader(new LinearGradient(0, 0,  0, config.size.getHeight(),
    			v.getPlotAreaPaint().getColor(), v.getPlotAreaPaint().getColor(), Shader.TileMode.CLAMP));
    	
    	//get offset variables
    	int translationY = v.getLevel();
		int leftspace = config.margins.getLeft();
		int bottomspace = config.margins.getBottom();
		int rightspace = config.margins.getRight();
		// The viewport level is taken off the height and is also the rectangle's top edge, so the
		// plot area reaches from the level down to the bottom margin.
		int height = config.size.getHeight() - translationY - bottomspace;
		int width = config.size.getWidth() - leftspace - rightspace;
	    c.drawRect( (float)(leftspace), (float)(translationY), (float)(leftspace+width), (float)(translationY+height), gradient);
	    return c;
}
	    
	    public Canvas drawFrame(Canvas c, Viewport v, ChartConfig config){
	    	
	    	int translationY = v.getLevel();
			int leftspace = config.margins.getLeft();
			int bottomspace = config.margins.getBottom();
			int rightspace = config.margins.getRight();
			int height = config.size.getHeight() - translationY - bottomspace;
			int width = config.size.getWidth() - leftspace - rightspace;
	    	Paint background = new Paint();
			background.setAntiAlias(true);
	    	RectF r = new RectF(0F,0F,((float)config.size.getWidth()),((float)config.size.getHeight()));
	    	background.setShader(new LinearGradient(0, 0,  0, config.size.getHeight(),
	    			fillColor, fillColor, Shader.TileMode.CLAMP));		
			 // The right strip starts one pixel right of the plot area and the left strip ends at
			 // leftspace-1, so neither covers the plot's edge columns.
			 c.drawRect( (float)(1+leftspace+width), (float)(bottomspace+translationY),
				     (float)(leftspace+width+rightspace), (float)(0-height), background);
			 c.drawRect( (float)(0), (float)(bottomspace+translationY),
					     (float)(leftspace-1), (float)(0-height), background);
			 c.drawRect( (float)0, (float)(0-height),
					     (float)(leftspace+width+rightspace),(float)(0-height+translationY), background);
			 c.drawRect((float)0, (float)(bottomspace+translationY),
					     (float)(leftspace+width+rightspace),(float) (0+translationY), background);
			 
			return c;
	    }

}

package Graph_v1;

import android.graphics.Canvas;

public class AxisTitleRenderer {
	//draws the axis titles
	
	public Canvas drawAxisTitles(Canvas c, Viewport v, ChartConfig config){

	
		//get local references for the dimension variables for easier reference  
		int translationY = v.getTranslationY();
		int leftspace = config.margins.getLeft();
		int bottomspace = config.margins.getBottom();
		int rightspace = config.margins.getRight();
		int height = config.size.getHeight() - translationY - bottomspace;
		int width = config.size.getWidth() - leftspace - rightspace;

				
		//draw Y-Axis Title
		c.rotate(-90);
		// After rotate(-90) the x axis runs upward, so this x centres the title on the plot's
		// vertical middle, translationY + height/2, just inside the left edge.
		c.drawText(config.titles.getYTitle(), -(config.titles.getYTitlePaint().measureText(config.titles.getYTitle())/2F)- translationY - height/2, (float) config.titles.getYTitlePaint().getTextSize()+2F, config.titles.getYTitlePaint());
		
		//draw X-Axis Title
		c.rotate(90);
		// Centred under the plot area, with the baseline 7 px above the bottom of the view.
		c.drawText(config.titles.getXTitle(), leftspace + (((int)(width)/2) - config.titles.getXTitlePaint().measureText(config.titles.getXTitle())/2F), translationY+height+bottomspace-7, config.titles.getXTitlePaint());
		
		
		return c;
	}
	
	
			
}

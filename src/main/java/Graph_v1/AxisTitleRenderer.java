package Graph_v1;

import android.graphics.Canvas;

public class AxisTitleRenderer {
	//draws the axis titles
	
	public Canvas drawAxisTitles(Canvas c, Viewport v, ChartConfig config){

	
		//get local references for the dimension variables for easier reference  
		int translationY = v.getLevel();
		int leftspace = config.margins.getLeft();
		int bottomspace = config.margins.getBottom();
		int rightspace = config.margins.getRight();
		int height = config.size.getHeight() - translationY - bottomspace;
		int width = config.size.getWidth() - leftspace - rightspace;

				
		//draw Y-Axis Title
		c.rotate(-90);
		// After rotate(-90) the x axis runs upward, so this x centres the title on the plot's
		// vertical middle, translationY + height/2, just inside the left edge.
		c.drawText(config.titles.getText(), -(config.titles.getTextPaint().measureText(config.titles.getText())/2F)- translationY - height/2, config.titles.getTextPaint().getTextSize()+2F, config.titles.getTextPaint());
		
		//draw X-Axis Title
		c.rotate(90);
		// Centred under the plot area, with the baseline 7 px above the bottom of the view.
		c.drawText(config.titles.getUnit(), leftspace + ((width/2) - config.titles.getLinePaint().measureText(config.titles.getUnit())/2F), translationY+height+bottomspace-7, config.titles.getLinePaint());
		
		
		return c;
	}
	
	
			
}

package Graph_v1;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Tick lists are built on the first drawAxes call and kept in these fields; later calls with
 * axisTicksDrawn true redraw against them, so a call with false must come first.
 */
public class AxisRenderer {
	//calculates the axis ticks and draws them onto the given Canvas
	
	private List primaryTicks;
	private List secondaryTicks;
	private List valueTicks;
	
	
	//calculates the number of days between two given Dates
	public static double daysBetween(Date d1, Date d2){
		// A null date on either side yields positive infinity instead of a count.
		double days = Double.POSITIVE_INFINITY;
		if(d1 != null && d2 != null){
			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			long dstOffset = cal.get(Calendar.DST_OFFSET);
			cal.setTime(d2);
			// Each date's own DST offset is added back, so two local midnights across the spring
			// switch, 23 h apart, still count as one day (23 h + 1 h offset = 24 h).
			days = Math.round((cal.get(Calendar.DST_OFFSET) + d2.getTime() - (d1.getTime() + dstOffset)) / (1000 * 60 * 60 * 24.0) * 10000.0) / 10000L;
		}
		return days;
	}
	
	//converts a pixel x position into the normalized x value of the visible range
	public double pixelToValueX(double px, Viewport v, ChartConfig config){
		double scaleFactorX = v.getZoomX();
		int translationX = (int) v.getPixelX();
		int leftspace = config.margins.getLeft();
		int rightspace = config.margins.getRight();
		int width = config.size.getWidth() - leftspace - rightspace;
		
		// The result moves by 1/(width*scaleFactorX) per pixel; with width 400 and scaleFactorX 2,
		// one pixel is 1/800 of the data range.
		double endpointVisible = v.getValueX() - (translationX - px + leftspace)/width/scaleFactorX;
		
		return endpointVisible;
	}
	
	//converts a pixel y position into the normalized y value of the visible range
	public double pixelToValueY(double py, Viewport v, ChartConfig config){
		double scaleFactorY = v.getZoomY();
		int translationY = v.getLevel();
		int bottomspace = config.margins.getBottom();
		// The plot height excludes the top offset in translationY and the bottom margin.
		int height = config.size.getHeight() - translationY - bottomspace;
		
		// Pixel y is flipped to count from the bottom of the view, so a larger py gives a smaller
		// value; the value at bottomspace lies above the one at bottomspace+height.
		double endpointVisible = v.getValueY() - (v.getPixelY() - (-py + config.size.getHeight()) + translationY)/height/scaleFactorY;
		
		return endpointVisible;
	}

	//creates the ticks when they have not been drawn yet, otherwise only draws the labels of the existing ones
	public Canvas drawAxes(boolean axisTicksDrawn, List dataBounds, Canvas c, Viewport v, ChartConfig config){
		// dataBounds holds Doubles in the order x start, x end, y start, y end; any other type
		// fails the cast.
		double d1X = (Double)dataBounds.get(0);
		double d2X = (Double)dataBounds.get(1);
		double d1Y = (Double)dataBounds.get(2);
		double d2Y = (Double)dataBounds.get(3);
		double labelHeight = config.axis.getLabelPaint().getTextSize();

		double scaleFactorX = v.getZoomX();
		double scaleFactorY = v.getZoomY();
		
		int translationY = v.getLevel();
		int leftspace = config.margins.getLeft();
		int bottomspace = config.margins.getBottom();
		int rightspace = config.margins.getRight();
		int height = config.size.getHeight() - translationY - bottomspace;
		int width = config.size.getWidth() - leftspace - rightspace;
		
		// Edges of the visible plot area as fractions of the data range, 0 at the start bound and
		// 1 at the end bound.
		double originPixelZeroX = pixelToValueX(leftspace,v,config);
		double originPixelScaledX = pixelToValueX(leftspace+width,v,config);
		double originPixelZeroY = pixelToValueY(bottomspace,v,config);
		double originPixelScaledY = pixelToValueY(bottomspace+height,v,config);
		
		//transform the normalized bounds of the visible area into data values
		double badValueGapX = originPixelScaledX * (d2X - d1X);
		double badValueGapVisibleX = originPixelZeroX * (d2X - d1X);
		double badValueGapY = originPixelScaledY * (d2Y - d1Y);
		double badValueGapVisibleY = originPixelZeroY * (d2Y - d1Y);

		double valueGapX = badValueGapX + d1X;
		double valueGapVisibleX = badValueGapVisibleX + d1X;
		double valueGapY = badValueGapY + d1Y;
		double valueGapVisibleY = badValueGapVisibleY + d1Y;
		
		// Label height as a fraction of the scaled plot height; labelHeight 12, height 300 and
		// scaleFactorY 2 give 0.02.
		double tickGap = labelHeight/(height*scaleFactorY);
		
		// This fixed sample date is formatted only to measure how wide each format's labels are.
		Calendar start = (Calendar)Calendar.getInstance().clone();
		start.set(2000,Calendar.DECEMBER,11,0,0,0);
		TickFormat primaryTickFormat = null;
		TickFormat secondaryTickFormat = null;
		// If no pair fits, the last pair stays selected; the list must not be empty or both
		// formats stay null.
		for(int i = 0; i < config.axis.getTimeScales().size(); i++){
			//get Date sizes
			primaryTickFormat = (TickFormat)((TickFormatPair)config.axis.getTimeScales().get(i)).getTicks().get(0);
			secondaryTickFormat = (TickFormat)((TickFormatPair)config.axis.getTimeScales().get(i)).getTicks().get(1);
			double primarySizeMillis = config.axis.getLabelPaint().measureText(String.valueOf(primaryTickFormat.getFormat().format(start.getTime())));
			double secondarySizeMillis = config.axis.getLabelPaint().measureText(String.valueOf(secondaryTickFormat.getFormat().format(start.getTime())));
			
			//get pixel density
			double primaryDensity = (primaryTickFormat.getStepMillis())/(d2X - d1X) * width * scaleFactorX;
			double secondaryDensity = (secondaryTickFormat.getStepMillis())/(d2X - d1X) * width * scaleFactorX;
			
			//use the first format pair whose labels do not overlap
			if(primarySizeMillis*1.2 < primaryDensity && secondarySizeMillis*1.2 < secondaryDensity){
				break;
			}
		}
		
		// Chosen like the format pair: the first gap with 1.5 label heights of room, else the last
		// one. The list must not be empty, since a gap of 0 would give buildValueTicks a zero
		// step.
		double tickGapLower = 0;
		for(int i = 0; i < config.axis.getMinorSteps().size(); i++){
			tickGapLower = ((Double)(config.axis.getMinorSteps().get(i))).doubleValue();
			
			//use the first gap whose labels do not overlap
			if(1.5*labelHeight < tickGapLower/(d2Y - d1Y) * height * scaleFactorY){
				break;
			}
		}
		
		//(draw or) adjust the ticks depending on whether or not they have been created    
		if(!axisTicksDrawn){
			// Only the primary row passes true, so only it highlights weekend days.
			primaryTicks = buildDateTicks(valueGapVisibleX, valueGapX, d1X, d2X, primaryTickFormat, config, true);
			// Row 1 sits directly below the plot; row 2 adds 2 px per row level.
			c = drawTickLabels(false,primaryTicks,c,v,config,1, 0);
			
			secondaryTicks = buildDateTicks(
					valueGapVisibleX, valueGapX, d1X, d2X,secondaryTickFormat, config, false
					);
			c = drawTickLabels(false,secondaryTicks,c,v,config,2, 2);

			// The y bounds go in top first: originPixelZeroY is the upper visible edge,
			// originPixelScaledY the lower. Passing false always selects the secondary format and
			// divisor.
			valueTicks = buildValueTicks(originPixelZeroY
					,originPixelScaledY,valueGapVisibleY, valueGapY, false, tickGap, d1Y, d2Y, tickGapLower, config);
			c = drawValueTicks(false,false,valueTicks,c,v,config);
		}
		else{
			//only if the axis ticks have been created and the draw method is called
			c = drawValueTicks(true,false,valueTicks,c,v,config);
			c = drawTickLabels(true,primaryTicks,c,v,config,1, 0);
			c = drawTickLabels(true,secondaryTicks,c,v,config,2, 2);
		}
	
		return c;
	}
	
	//produces an array of value ticks in terms of the coordinate system
	private List buildValueTicks(double originY, double gapY, double visibleStart, double visibleEnd, boolean isPrimary, double tickGap, double d1Y, double d2Y, double tickStep, ChartConfig config){
		List valueTicks = new ArrayList();
		DecimalFormat format;
		if(isPrimary){
			format = config.axis.getValueFormat();
		}
		else{
			format = config.axis.getSecondaryFormat();
		}
		
		// The first tick is the largest multiple of tickStep not above d1Y; d1Y 13, d2Y 63 and
		// step 5 give value 10 at coord -0.06, moving 0.1 per step.
		double firstTickValue = Math.floor(d1Y/tickStep)*tickStep;
		double firstTickCoord = -(d1Y - firstTickValue)/(d2Y - d1Y);
		double coordStep = tickStep/(d2Y - d1Y);
		
		// The start and end bounds always get markers at 0.0 and 1.0, so the list never holds
		// fewer than two entries.
		if(isPrimary){
			valueTicks.add(config.axis.isFixedFirstValue()
					? new Marker(String.valueOf(format.format(config.axis.getFirstValue())),0.0,0.0,0.0,config.axis.getLabelPaint())
					: new Marker(String.valueOf(format.format(d1Y/config.axis.getDivisorX())),0.0,0.0,0.0,config.axis.getLabelPaint()));
		}
		else{
			valueTicks.add(new Marker(String.valueOf(format.format(d1Y/config.axis.getDivisorY())),0.0,0.0,0.0,config.axis.getLabelPaint()));
		}
		
		double coord = firstTickCoord + coordStep;
		double value = firstTickValue + tickStep;
		// Ticks above the upper visible edge are not built; those below the lower edge are skipped
		// by the check below.
		while(coord < originY){
			//skip ticks too close to the lower and upper end of the axis
			if(coord > tickGap && coord + tickGap < 1.0){
				// Each tick spans half a step on either side.
				double upper = coord + coordStep/2.0;
				double lower = coord - coordStep/2.0;
				if(coord >= gapY){
					if(isPrimary){
						valueTicks.add(new Marker(String.valueOf(format.format(value/config.axis.getDivisorX())),coord,upper,lower,config.axis.getLabelPaint()));
					}
					else{
						valueTicks.add(new Marker(String.valueOf(format.format(value/config.axis.getDivisorY())),coord,upper,lower,config.axis.getLabelPaint()));
					}
				}
			}
			coord += coordStep;
			value += tickStep;
		}
		
		if(isPrimary){
			valueTicks.add(new Marker(String.valueOf(format.format(d2Y/config.axis.getDivisorX())),1.0,0.0,0.0,config.axis.getLabelPaint()));
		}
		else{
			valueTicks.add(new Marker(String.valueOf(format.format(d2Y/config.axis.getDivisorY())),1.0,0.0,0.0,config.axis.getLabelPaint()));
		}
		return valueTicks;
	}
	
	//produces an array of ticks in terms of the coordinate system, not the marker positions
	private List buildDateTicks(double origin, double gap, double d1X, double d2X, TickFormat tickFormat, ChartConfig config, boolean displayTicks) {
		// Each marker covers one calendar unit, with its start coordinate in the third slot and
		// its end in the second; drawTickLabels reads these two bounds.
		List dateTicks = new ArrayList();
		
		Calendar tempVisibleEndpoint = (Calendar)Calendar.getInstance().clone();
		Calendar temp = (Calendar)Calendar.getInstance().clone();
		Calendar d1 = (Calendar)Calendar.getInstance().clone();
		Calendar tempOrigin = (Calendar)Calendar.getInstance().clone();
		
		// origin and gap are the visible start and end in epoch milliseconds, truncated to whole
		// ms.
		temp.setTimeInMillis((long)origin);
		tempVisibleEndpoint.setTimeInMillis((long)gap);
		
		int calendarField = tickFormat.getCalendarField();
		
		int tYear = temp.get(Calendar.YEAR);
		int tMonth = temp.get(Calendar.MONTH);
		int tDay = temp.get(Calendar.DAY_OF_MONTH);
		int tHour = temp.get(Calendar.HOUR_OF_DAY);
		
		
		// getCalendarField holds the Calendar field of the unit. Finer fields are zeroed so the first
		// tick starts on a unit boundary; any other field keeps the time read from temp.
		if(calendarField == Calendar.HOUR_OF_DAY){
			tYear = temp.get(Calendar.YEAR);
			tMonth = temp.get(Calendar.MONTH);
			tDay = temp.get(Calendar.DAY_OF_MONTH);
			tHour = temp.get(Calendar.HOUR_OF_DAY);
		}
		if(calendarField == Calendar.DATE){
			tYear = temp.get(Calendar.YEAR);
			tMonth = temp.get(Calendar.MONTH);
			tDay = temp.get(Calendar.DAY_OF_MONTH);
			tHour = 0;
		}
		if(calendarField == Calendar.MONTH){
			tYear = temp.get(Calendar.YEAR);
			tMonth = temp.get(Calendar.MONTH);
			tDay = 1;
			tHour = 0;
		}
		if(calendarField == Calendar.YEAR){
			tYear = temp.get(Calendar.YEAR);
			tMonth = 0;
			tDay = 1;
			tHour = 0;
		}
		
		//the first tick starts at the beginning of its calendar unit
		tempOrigin.set(tYear,tMonth,tDay,tHour,0,0);
		
		SimpleDateFormat dateFormat = tickFormat.getFormat();
		
		// Normalized position of the tick start: 0 at d1X, 1 at d2X, negative when the unit began
		// before the data.
		double coord = -(d1X - tempOrigin.getTimeInMillis())/(d2X - d1X);
		double totalSteps = 1;
		
		// Steps are counted from one fixed reference date, so the same dates carry labels however
		// far the view is panned. Day 0 rolls back to the last day of 2009 under lenient Calendar
		// rules.
		d1.set(2010,Calendar.JANUARY,0,0,0,0);
		if(calendarField == Calendar.DATE){
			totalSteps = AxisRenderer.daysBetween(d1.getTime(), tempOrigin.getTime());
		}
		if(calendarField == Calendar.HOUR_OF_DAY){
			totalSteps = AxisRenderer.hoursBetween(d1.getTime(), tempOrigin.getTime());
		}
		// With a step count of 7, totalSteps 14 gives 2.0 and a label, while 15 gives about 2.14
		// and none. For MONTH and YEAR units totalSteps stays 1, so ticks carry labels only when
		// the step count is 1.
		double test = totalSteps/(double)tickFormat.getStepCount();
		
		// The valueText != "" tests below compare references, so an unlabelled tick must keep this
		// exact literal.
		String valueText = "";
		if((test == Math.round(test))){
			valueText = String.valueOf(dateFormat.format(tempOrigin.getTime()));
		}
		
		//start coordinate of the current tick interval
		double midTickValue = coord;
		
		// Calendar.add takes the field first, so getCalendarField supplies the unit and getAmount
		// the number of units per tick.
		tempOrigin.add(tickFormat.getCalendarField(),tickFormat.getAmount());
		coord = -(d1X - tempOrigin.getTimeInMillis())/(d2X - d1X);
		
		int dayOfWeek = tempOrigin.get(Calendar.DAY_OF_WEEK);

		//the interval ended on a sunday or monday, so it covers a weekend day
		if (((dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.MONDAY) && tickFormat.getCalendarField()==Calendar.DATE)) {
			Marker n = new Marker(valueText,0,coord,midTickValue,config.axis.getTitlePaint(),config.axis.getTitlePaint());
			// Only the primary row with single-unit steps highlights weekend days.
			if(displayTicks && tickFormat.getStepCount()==1){
				n.setHighlighted(true);
			}
			dateTicks.add(n);
		}
		else if(tickFormat.getStepCount() != 1 && valueText != ""){
			Marker n = new Marker(valueText,0,coord,midTickValue,config.axis.getLabelPaint(),config.axis.getTickPaint());
			n.setHovered(true);
			dateTicks.add(n);
		}
		else{
			Marker n = new Marker(valueText,0,coord,midTickValue,config.axis.getLabelPaint(),config.axis.getTickPaint());
			dateTicks.add(n);
		}
		
		// Ticks are added until one starts past the visible end, so the last marker may extend
		// beyond it.
		while(tempVisibleEndpoint.after(tempOrigin)){
			
			if(calendarField == Calendar.DATE){
				// Adds the step size in units; only day and hour units advance the counter.
				totalSteps += tickFormat.getAmount();
			}
			if(calendarField == Calendar.HOUR_OF_DAY){
				totalSteps += tickFormat.getAmount();
			}
			
			// only ticks on a multiple of the step count receive a label
			test = totalSteps/(double)tickFormat.getStepCount();
			
			valueText = "";
			if((test == Math.round(test))){
				valueText = String.valueOf(dateFormat.format(tempOrigin.getTime()));
			}
			midTickValue = coord;
			tempOrigin.add(tickFormat.getCalendarField(),tickFormat.getAmount());
			coord =  -(d1X - tempOrigin.getTimeInMillis())/(d2X - d1X);
			
			//	stores the CoordX values not the canvas position for the ticks
			dayOfWeek = tempOrigin.get(Calendar.DAY_OF_WEEK);

			if ((dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.MONDAY) 
					&&
					tickFormat.getCalendarField() == Calendar.DATE){
				if(displayTicks && tickFormat.getStepCount()==1){
					Marker n = new Marker(valueText,0,coord,midTickValue,config.axis.getTitlePaint(),config.axis.getTitlePaint());
					n.setHighlighted(true);
					dateTicks.add(n);
				}
				else if(valueText != "" && displayTicks){
					Marker n = new Marker(valueText,0,coord,midTickValue,config.axis.getTitlePaint(),config.axis.getTickPaint());
					n.setHovered(true);
					dateTicks.add(n);
				}
				else{
					dateTicks.add(new Marker(valueText,0,coord,midTickValue,config.axis.getTitlePaint(),config.axis.getTickPaint()));
				}
			}
			else if(tickFormat.getStepCount() != 1 && valueText != ""){
				Marker n = new Marker(valueText,0,coord,midTickValue,config.axis.getLabelPaint(),config.axis.getTickPaint());
				n.setHovered(true);
				dateTicks.add(n);
			}
			else{
				dateTicks.add(new Marker(valueText,0,coord,midTickValue,config.axis.getLabelPaint(),config.axis.getTickPaint()));
			}
			
			// Caps the list at 501 markers, so a far zoomed-out view with a small unit stays
			// bounded.
			if(dateTicks.size()>500){
				break;
			}
		}
		
		return dateTicks;
	}
	
	//calculates the number of hours between two given Dates
	public static double hoursBetween(Date d1, Date d2) {
		// Same null rule and DST correction as daysBetween, counted in hours.
		double hours = Double.POSITIVE_INFINITY;
		if(d1 != null && d2 != null){
			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			long dstOffset = cal.get(Calendar.DST_OFFSET);
			cal.setTime(d2);
			hours = Math.round((cal.get(Calendar.DST_OFFSET) + d2.getTime() - (d1.getTime() + dstOffset)) / (1000.0 * 60 * 60) * 10000.0) / 10000L;
		}
		return hours;
	}
	
	/**
	 * Draws the frame of the visible plot area, the horizontal grid lines and the value labels.
	 * ticks must not be empty, because its first marker supplies the frame paint.
	 */
	private Canvas drawValueTicks(boolean axisTicksDrawn, boolean isXAxis, List ticks, Canvas c, Viewport v, ChartConfig config){
		
		double scaleFactorX = v.getZoomX();
		double scaleFactorY = v.getZoomY();
		
		int translationY = v.getLevel();
		int leftspace = config.margins.getLeft();
		int bottomspace = config.margins.getBottom();
		int rightspace = config.margins.getRight();
		int height = config.size.getHeight() - translationY - bottomspace;
		int width = config.size.getWidth() - leftspace - rightspace;
		
		//get the current Bounds of the visible axis
		double origin = pixelToValueX(leftspace,v,config);
		double gap = pixelToValueX(leftspace+width,v,config);
		double originY = pixelToValueY(bottomspace,v,config);
		double gapY = pixelToValueY(bottomspace+height,v,config);
		
		// Positions are normalized values times the scaled pixel size; y is negated so larger
		// values lie higher on the canvas.
		c.drawLine((float) (origin*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
				(float) (gap*width*scaleFactorX), (float) (-originY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		c.drawLine((float) (origin*width*scaleFactorX), (float) (-gapY*height*scaleFactorY),
				(float) (gap*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		c.drawLine((float) (origin*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
				(float) (origin*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		c.drawLine((float) (gap*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
				(float) (gap*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		for(int i = 0; i < ticks.size(); i++){
			
			if(!isXAxis){
				// For value ticks coordX holds the position; only ticks between the lower and
				// upper visible edge are drawn.
				if(((Marker) ticks.get(i)).getCoordX() <= originY && ((Marker) ticks.get(i)).getCoordX() >= gapY){
					// if the value tick has not been drawn yet, the lines are drawn
					if(!axisTicksDrawn){
						c.drawLine((float) (origin*width*scaleFactorX), (float) (-((Marker) ticks.get(i)).getCoordX()*height*scaleFactorY),
								(float) (gap*width*scaleFactorX), (float) (-((Marker) ticks.get(i)).getCoordX()*height*scaleFactorY), ((Marker) ticks.get(i)).getBorderPaint());
					}
					// draws the tick-labels every time, they always have to be fit into the appropriate positions according to the current viewport
					c.drawText(((Marker) ticks.get(i)).getTitle(), (float) (origin*width*scaleFactorX - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle()) - 7), (float) (-((Marker) ticks.get(i)).getCoordX()*height*scaleFactorY) , ((Marker) ticks.get(i)).getPaint());
				}
			}
			else{
				// The x branch centres each label on its line, one text size plus 2 px below the
				// lower edge.
				if(((Marker) ticks.get(i)).getCoordX() >= origin && ((Marker) ticks.get(i)).getCoordX() <= gap){
					// if the value tick has not been drawn yet, the lines are drawn
					if(!axisTicksDrawn){
						c.drawLine((float) (((Marker) ticks.get(i)).getCoordX()*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
								(float) (((Marker) ticks.get(i)).getCoordX()*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(i)).getBorderPaint());
					}
					// draws the tick-labels every time, they always have to be fit into the appropriate positions according to the current viewport
					c.drawText(((Marker) ticks.get(i)).getTitle(), (float) (((Marker) ticks.get(i)).getCoordX()*width*scaleFactorX - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle())/2), (float) (-gapY*height*scaleFactorY + ((Marker) ticks.get(i)).getPaint().getTextSize() + 2) , ((Marker) ticks.get(i)).getPaint());
				}
			}
			
		}

		return c;
	}
	
	/**
	 * The first pass (axisTicksDrawn false) draws highlight stripes and full-height border lines;
	 * later passes draw the text and the short separators. recursionLevel picks the label row, and
	 * additionalSpacing adds pixels per row.
	 */
	private Canvas drawTickLabels(boolean axisTicksDrawn, List ticks, Canvas c, Viewport v, ChartConfig config, int recursionLevel, int additionalSpacing){
		
		double scaleFactorX = v.getZoomX();
		double scaleFactorY = v.getZoomY();
		
		int translationY = v.getLevel();
		int leftspace = config.margins.getLeft();
		int bottomspace = config.margins.getBottom();
		int rightspace = config.margins.getRight();
		int height = config.size.getHeight() - translationY - bottomspace;
		int width = config.size.getWidth() - leftspace - rightspace;
		
		//get the current Bounds of the visible axis
		double origin = pixelToValueX(leftspace,v,config);
		double gap = pixelToValueX(leftspace+width,v,config);
		double originY = pixelToValueY(bottomspace,v,config);
		double gapY = pixelToValueY(bottomspace+height,v,config);
		
		c.drawLine((float) (origin*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
				(float) (gap*width*scaleFactorX), (float) (-originY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		c.drawLine((float) (origin*width*scaleFactorX), (float) (-gapY*height*scaleFactorY),
				(float) (gap*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		c.drawLine((float) (origin*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
				(float) (origin*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());
		c.drawLine((float) (gap*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
				(float) (gap*width*scaleFactorX), (float) (-gapY*height*scaleFactorY), ((Marker) ticks.get(0)).getBorderPaint());

		for(int i = 0; i < ticks.size(); i++){
			// True when the marker overlaps the visible range: it ends after the left edge and
			// starts before the right edge.
			if(((Marker) ticks.get(i)).getCoordY() >= origin  && ((Marker) ticks.get(i)).getCoordZ() <= gap){
				double origin1 = origin*width*scaleFactorX;
				double gap1 = gap*width*scaleFactorX;
				
				// The label box is 1.4 times the text width, leaving a wedge of 0.2 widths on each
				// side; 50 px text gives a 70 px box and 10 px wedges.
				double containerSize = 1.4*((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle());
				double containerWedge = (containerSize - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle()))/2;
				float alpha = 0;
				
				double containerBegin = ((Marker) ticks.get(i)).getCoordZ() * width * scaleFactorX;
				double containerEnd = ((Marker) ticks.get(i)).getCoordY() * width * scaleFactorX;
				
				// The fades below change this Paint's alpha; it is reset to 255 at the end of each
				// marker so no fade carries over.
				Paint paintBackup = ((Marker) ticks.get(i)).getPaint();
				Paint paintBackupHighlight = ((Marker) ticks.get(i)).getSelectedPaint();
				
				float textX = (float) ((containerEnd - containerBegin)/2.0 + containerBegin) - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle())/2.0F;
				
				// the label starts inside the visible interval but ends beyond its right edge
				if(origin1 < containerBegin && containerEnd > gap1){
					textX = (float) ((gap1 - containerBegin)/2.0 + containerBegin) - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle())/2.0F;
					
					// When the visible part is narrower than the box, the text is pinned to the
					// box start and faded.
					if((gap1 - containerBegin) < containerSize){
						textX = (float) (containerBegin + containerWedge);
						// The label fades in as the visible part grows: at 3/4 of the box alpha is
						// 255 - (255 - 191) * 2 = 127, at half or less it is 0, and at the full
						// box it is 255.
						alpha = 255.0F - (255 - (int) ((gap1 - containerBegin) * 255.0 / containerSize)) * 2.0F;
						if(alpha < 0){alpha = 0;};
						paintBackup.setAlpha((int)alpha);
					}
					// Clipping to the edge keeps the stripe inside the plot area.
					containerEnd = gap1;
				}
				// the label starts before the left edge of the visible interval but ends inside it
				if(origin1 > containerBegin && containerEnd < gap1){
					textX = (float) ((containerEnd - origin1)/2.0 + origin1) - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle())/2.0F;

					if((containerEnd - origin1) < containerSize){
						// Mirrored for the left edge: the text is pinned so its box ends at the
						// marker end.
						textX = (float) (containerEnd - containerSize + containerWedge);
						alpha = 255.0F - (255 - (int) ((containerEnd - origin1) * 255.0 / containerSize)) * 2.0F;
						if(alpha < 0){alpha = 0;};
						paintBackup.setAlpha((int)alpha);
					}
					containerBegin = origin1;
				}
				// the label exceeds the visible interval on both sides
				if(origin1 > containerBegin && containerEnd > gap1){
					textX = (float) ((gap1 - origin1)/2.0 + origin1) - ((Marker) ticks.get(i)).getPaint().measureText(((Marker) ticks.get(i)).getTitle())/2.0F;
					
					containerEnd = gap1;
					containerBegin = origin1;
				}
				// After the clipping above, this holds whenever the marker overlaps the view.
				if(origin1 <= containerBegin && containerEnd <= gap1){
					// Row baseline below the lower edge; text size 12, row 2 and spacing 2 put it
					// 28 px down.
					float textY = (float)(-gapY*height*scaleFactorY + ((Marker) ticks.get(i)).getPaint().getTextSize() * recursionLevel + additionalSpacing * recursionLevel);
					if(!axisTicksDrawn){
						if(((Marker) ticks.get(i)).isHighlighted() || ((Marker) ticks.get(i)).isHovered()){
							int alphaBackup = paintBackupHighlight.getAlpha();
							// Stripes are drawn at alpha 20, and the paint's own alpha is restored
							// afterwards.
							paintBackupHighlight.setAlpha(20);
							c.drawRect((float) (containerBegin), (float) (-originY*height*scaleFactorY), (float) (containerEnd), (float) (-gapY*height*scaleFactorY), paintBackupHighlight);
							paintBackupHighlight.setAlpha(alphaBackup);
						}
					}
					else{
						c.drawText(((Marker) ticks.get(i)).getTitle(), (float) Math.floor(textX), textY, paintBackup);
					}
				}
				paintBackup.setAlpha(255);
			}
			// draws the left border mark of each marker
			// this is a separate if clause since coordZ and coordY do not have to lie within the visible interval
			
			//check left boundary of the marker, if its contained in the visible interval 
			if(((Marker) ticks.get(i)).getCoordZ() >= origin && ((Marker) ticks.get(i)).getCoordZ() <= gap){
				float yPosDown = (float)(-gapY*height*scaleFactorY);
				float yPosUp = (float)(yPosDown - ((Marker) ticks.get(i)).getPaint().getTextSize());
				
				// Only left borders are drawn per marker; the end border of the last marker is
				// added after the loop.
				if(!axisTicksDrawn){
					c.drawLine((float) (((Marker) ticks.get(i)).getCoordZ()*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
							(float) (((Marker) ticks.get(i)).getCoordZ()*width*scaleFactorX), yPosDown, ((Marker) ticks.get(i)).getSelectedBorderPaint());
				}
				else{
					//if the labels are drawn below the main axis labels, draw the border marks between them
					if(recursionLevel >= 2){
						// The separator runs from 3 px below the previous row's baseline to 3 px
						// below this row's; text size 12 and spacing 2 at row 2 give 17 px to 31
						// px below the edge.
						float yPosHDHigh = (float)(-gapY*height*scaleFactorY + ((Marker) ticks.get(i)).getPaint().getTextSize() * recursionLevel + additionalSpacing * recursionLevel + 3.0);
						float yPosHDLow = (float)(-gapY*height*scaleFactorY + ((Marker) ticks.get(i)).getPaint().getTextSize() * (recursionLevel-1) + (recursionLevel-1) * additionalSpacing + 3.0);
						c.drawLine((float) (((Marker) ticks.get(i)).getCoordZ()*width*scaleFactorX), yPosHDLow,
								(float) (((Marker) ticks.get(i)).getCoordZ()*width*scaleFactorX), yPosHDHigh, ((Marker) ticks.get(i)).getSelectedBorderPaint());
					}
				}
			}
		}
		
		// Closes the last marker with its end border, which the loop never draws; ticks must not
		// be empty.
		if(!axisTicksDrawn){
			if(((Marker) ticks.get(ticks.size()-1)).getCoordY() >= origin && ((Marker) ticks.get(ticks.size()-1)).getCoordY() <= gap){
				float yPos = additionalSpacing * recursionLevel + (((Marker) ticks.get(ticks.size()-1)).getPaint().getTextSize() * recursionLevel + (float)(-gapY*height*scaleFactorY));
				//draw the end border of the last marker
				c.drawLine((float) (((Marker) ticks.get(ticks.size()-1)).getCoordY()*width*scaleFactorX), (float) (-originY*height*scaleFactorY),
						(float) (((Marker) ticks.get(ticks.size()-1)).getCoordY()*width*scaleFactorX), yPos, ((Marker) ticks.get(ticks.size()-1)).getSelectedBorderPaint());
			}
		}
		
		return c;
	}
	
}

package Dorvanix;

import android.graphics.Canvas;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Draws the plot frame and time ticks. The ticks are kept so that a later draw with hideTicks true
 * can reuse them.
 */
public class GraphRenderer {

    /**
     * The ticks.
     */
    private List ticks;

    /**
     * Get the days between two dates, corrected by the daylight saving offsets.
     *
     * @param begin the start date
     * @param end   the end date
     * @return the number of days between those two dates
     */
    public static double daysBetween(Date begin, Date end) {
        double diff;

        // A null date yields infinity instead of throwing.
        if (begin != null && end != null) {
            Calendar cal = Calendar.getInstance();

            cal.setTime(begin);
            // Adding each end's DST offset makes a span across a clock change count the same as
            // one without.
            long offsetBegin = cal.get(Calendar.DST_OFFSET);

            cal.setTime(end);
            long offsetEnd = cal.get(Calendar.DST_OFFSET);

            diff = (end.getTime() + offsetEnd - (begin.getTime() + offsetBegin));
            diff = Math.round(diff / DateUtils.DAY_IN_MILLIS * 10000) / 10000;
        } else {
            diff = Double.POSITIVE_INFINITY;
        }

        return diff;
    }


    /**
     * Draw the graph grid.
     *
     * @param hideTicks  if the ticks heve to be hide true or show  false
     * @param ticks      the ticks to be shown
     * @param canvas     the canvas to draw on
     * @param curve      the curve to use as base information
     * @param definition the rendering definition to use
     * @param mode       not used
     * @param showValue  not used
     * @return the canvas with the grid drawing inside
     */
    private Canvas drawGrid(boolean hideTicks, List ticks, Canvas canvas, Curve curve,
                            GraphDefinition definition, int mode, int showValue) {

        // retrieve the variables of the curves
        double scaleX = curve.getScaleX();
        double scaleY = curve.getScaleY();
        int top = curve.getIndex();
        int left = definition.margins.getLeft();
        int bottom = definition.margins.getBottom();
        int right = definition.margins.getRight();
        int height = definition.size.getHeight() - top - bottom;
        int width = definition.size.getWidth() - left - right;
        // Relative x values at the left and right plot edges, and y values at the bottom and top.
        double start = xToValue(left, curve, definition);
        double end = xToValue(left + width, curve, definition);
        double endG = yToValue(bottom, curve, definition);
        double startG = yToValue(bottom + height, curve, definition);
        // draw the top and bottom lines
        canvas.drawLine((float) (start * width * scaleX),
                (float) (-endG * height * scaleY),
                (float) (end * width * scaleX),
                (float) (-endG * height * scaleY),
                ((Tick) ticks.get(0)).getLineStrokePaint());
        canvas.drawLine((float) (start * width * scaleX),
                (float) (-startG * height * scaleY),
                (float) (end * width * scaleX),
                (float) (-startG * height * scaleY),
                ((Tick) ticks.get(0)).getLineStrokePaint());
        // draw the side lines
        canvas.drawLine((float) (start * width * scaleX),
                (float) (-endG * height * scaleY),
                (float) (start * width * scaleX),
                (float) (-startG * height * scaleY),
                ((Tick) ticks.get(0)).getLineStrokePaint());
        canvas.drawLine((float) (end * width * scaleX),
                (float) (-endG * height * scaleY),
                (float) (end * width * scaleX),
                (float) (-startG * height * scaleY),
                ((Tick) ticks.get(0)).getLineStrokePaint());
        // draw the ticks
        for (int index = 0; index < ticks.size(); index++) {
            // Only ticks inside the visible vertical range are drawn. With hideTicks true, just
            // the frame is drawn.
            if ((((Tick) ticks.get(index)).getPosition() >= startG)
                    && (((Tick) ticks.get(index)).getPosition() <= endG)) {
                if (hideTicks != true) {
                    canvas.drawLine(
                            (float) (start * width * scaleX),
                            (float) (-((Tick) ticks.get(index)).getPosition()
                                    * height * scaleY),
                            (float) (end * width * scaleX),
                            (float) (-((Tick) ticks.get(index)).getPosition()
                                    * height * scaleY),
                            ((Tick) ticks.get(index))
                                    .getTickStrokePaint());
                }
            }

        }

        return canvas;
    }


    /**
     * Compute ticks.
     *
     * @param start      the start time in milliseconds
     * @param end        the end time in milliseconds
     * @param startG     the range start used to compute the positions
     * @param endG       the range end used to compute the positions
     * @param xAxisUnit  the axis unit
     * @param definition the rendering definition to use
     * @param centerTick not used
     * @return the list
     */
    private List buildTicks(double start, double end, double startG, double endG,
                            TimeStep xAxisUnit, GraphDefinition definition, boolean centerTick) {
        // Each tick's position is its time as a fraction of [startG, endG]. Times before startG
        // give negative fractions.
        List tickList = null;

        tickList = new ArrayList();
        Calendar endCal = (Calendar) Calendar.getInstance().clone();
        Calendar startCal = (Calendar) Calendar.getInstance().clone();
        Calendar calendarHeader = (Calendar) Calendar.getInstance().clone();
        Calendar currentCal = (Calendar) Calendar.getInstance().clone();

        // get the start date
        startCal.setTimeInMillis((long) start);

        // get the end date
        endCal.setTimeInMillis((long) end);

        // initiate the variables
        int xAxisUnitField = xAxisUnit.getField();
        int year = startCal.get(Calendar.YEAR);
        int month = startCal.get(Calendar.MONTH);
        int day = startCal.get(Calendar.DAY_OF_MONTH);
        int hour = startCal.get(Calendar.HOUR_OF_DAY);

        // The start is snapped down to its unit. Day and week drop the hour, month moves to day 1,
        // and year moves to 1 January. For example, a month unit with a start of 17 March 14:00
        // gives 1 March 00:00.
        if (xAxisUnitField == Calendar.HOUR_OF_DAY) {
            year = startCal.get(Calendar.YEAR);
            month = startCal.get(Calendar.MONTH);
            day = startCal.get(Calendar.DAY_OF_MONTH);
            hour = startCal.get(Calendar.HOUR_OF_DAY);

        }

        if (xAxisUnitField == Calendar.DAY_OF_MONTH) {
            year = startCal.get(Calendar.YEAR);
            month = startCal.get(Calendar.MONTH);
            day = startCal.get(Calendar.DAY_OF_MONTH);
            hour = 0;
        }

        if (xAxisUnitField == Calendar.WEEK_OF_YEAR) {
            year = startCal.get(Calendar.YEAR);
            month = startCal.get(Calendar.MONTH);
            day = startCal.get(Calendar.DAY_OF_MONTH);
            hour = 0;
        }

        if (xAxisUnitField == Calendar.MONTH) {
            year = startCal.get(Calendar.YEAR);
            month = startCal.get(Calendar.MONTH);
            day = 1;
            hour = 0;
        }

        if (xAxisUnitField == Calendar.YEAR) {
            year = startCal.get(Calendar.YEAR);
            month = Calendar.JANUARY;
            day = 1;
            hour = 0;
        }

        // set date (Calendar date month year day and hour)
        currentCal.set(year, month, day, hour, 0, 0);

        // check if  it's a week selection
        // It allow to have a uniformity of date made on week
        if (xAxisUnitField == Calendar.WEEK_OF_YEAR) {
            // DAY_OF_WEEK 1 is Calendar.SUNDAY, so weekly ticks always begin on a Sunday.
            while (currentCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                currentCal.add(Calendar.DAY_OF_MONTH, -1);
            }
        }

        new SimpleDateFormat("dd.MM.yyyy G 'at' HH:mm:ss z");

        SimpleDateFormat xAxisUnitFormat = xAxisUnit.getFormat();

        // calculate the intervall
        double tickPositionHeader = -(startG - currentCal
                .getTimeInMillis()) / (endG - startG);
        // A lenient Calendar turns day 0 of January into 31 December 2009, the fixed reference
        // from which units are counted.
        calendarHeader.set(2010, Calendar.JANUARY, 0, 0, 0, 0);

        double unit = 1;
        if (xAxisUnitField == Calendar.DAY_OF_MONTH)
            unit = daysBetween(calendarHeader.getTime(),
                    currentCal.getTime());

        if (xAxisUnitField == Calendar.HOUR_OF_DAY)
            unit = hoursBetween(calendarHeader.getTime(),
                    currentCal.getTime());

        // the first label is only shown when the unit divides the start
        double divisibility = unit / xAxisUnit.getDivisor();
        String labels = "";

        if (divisibility == Math.round(divisibility)) {
            labels = String
                    .valueOf(xAxisUnitFormat.format(currentCal
                            .getTime()));
        }

        // The calendar advances before the right edge is computed, so each tick spans from the
        // previous position to this one.
        currentCal.add(xAxisUnit.getField(),
                xAxisUnit.getAmount());
        double tickPositionRight = -(startG - currentCal
                .getTimeInMillis()) / (endG - startG);
        currentCal.get(Calendar.DAY_OF_WEEK);
        // add the first tick
        tickList.add(new Tick(labels,
                0, tickPositionRight, tickPositionHeader,
                definition.axisStyle.getTextPaint(),
                definition.axisStyle.getHeaderPaint()));

        tickPositionHeader = tickPositionRight; // it's becomes previous
        // tick
        while (endCal.after(currentCal)) {
            labels = String.valueOf(xAxisUnitFormat.format(currentCal
                    .getTime()));
            currentCal.add(xAxisUnit.getField(),
                    xAxisUnit.getAmount());
            tickPositionRight = -(startG - currentCal
                    .getTimeInMillis()) / (endG - startG);
            currentCal.get(Calendar.DAY_OF_WEEK);

            tickList.add(new Tick(labels,
                    0, tickPositionRight, tickPositionHeader,
                    definition.axisStyle.getTextPaint(),
                    definition.axisStyle.getHeaderPaint()));

            // Stops at 501 ticks, so a small unit over a long span cannot build an unbounded list.
            if (tickList.size() > 500) {
                break;
            }
            tickPositionHeader = tickPositionRight; // it's becomes for
            // previous tick
        }

        return tickList;
    }

    /**
     * Get the hours between two dates
     *
     * @param startDate the start date
     * @param endDate   the end date
     * @return the number of hours between those two dates
     */
    public static double hoursBetween(Date startDate, Date endDate) {
        double diff;

        if (startDate != null && endDate != null) {
            Calendar cal = Calendar.getInstance();

            cal.setTime(startDate);
            long offsetStart = cal.get(Calendar.DST_OFFSET);

            cal.setTime(endDate);
            long offsetEnd = cal.get(Calendar.DST_OFFSET);

            diff = (endDate.getTime() + offsetEnd - (startDate.getTime() + offsetStart));
            // Same DST correction as daysBetween, in hours.
            diff = Math.round(diff / DateUtils.HOUR_IN_MILLIS * 10000) / 10000;
        } else {
            diff = Double.POSITIVE_INFINITY;
        }

        return diff;
    }

    /**
     * Compute value from a x position
     *
     * @param x               the x position in the graph
     * @param curve           the curve to use as base information
     * @param graphDefinition the rendering graphDefinition to use
     * @return the corresponding x value of  the x position
     */
    public double xToValue(double x, Curve curve, GraphDefinition graphDefinition) {
        double scale = curve.getScaleX();
        int left = graphDefinition.margins.getLeft();
        int right = graphDefinition.margins.getRight();
        int width = graphDefinition.size.getWidth() - left - right;
        // For example, with offsetX 0, originX 0 and scale 1, x = left gives 0 and x = left + width
        // gives 1.
        double value = (curve.getOriginX() - ((curve.getOffsetX() - x + left) / width / scale));
        return value;

    }

    /**
     * Draw the grid and its ticks.
     *
     * @param hideTicks       if true the previous ticks are reused and hidden
     * @param ranges          the ranges (from, to, centerFrom, centerTo)
     * @param qCanvas         the canvas to draw on
     * @param curve           the curve to use as base information
     * @param graphDefinition the rendering graphDefinition to use
     * @return the canvas
     */
    public Canvas draw(boolean hideTicks, List ranges, Canvas qCanvas, Curve curve, GraphDefinition graphDefinition) {
        double from = (Double) ranges.get(0);
        double to = (Double) ranges.get(1);
        double centerFrom = (Double) ranges.get(2);
        double centerTo = (Double) ranges.get(3);

        graphDefinition.axisStyle.getPercentFormat();

        double labelHeight = graphDefinition.axisStyle.getTextPaint()
                .getTextSize();

        // retrieve the variables of the curves
        double scaleX = curve.getScaleX();
        double scaleY = curve.getScaleY();
        int top = curve.getIndex();
        int left = graphDefinition.margins.getLeft();
        int bottom = graphDefinition.margins.getBottom();
        int right = graphDefinition.margins.getRight();
        int height = graphDefinition.size.getHeight() - top - bottom;
        int width = graphDefinition.size.getWidth() - left - right;
        double offsetX = left;

        double start = xToValue(offsetX, curve, graphDefinition);
        double end = xToValue(offsetX + width, curve, graphDefinition);
        double endG = yToValue(bottom, curve, graphDefinition);
        double startG = yToValue(bottom + height, curve, graphDefinition);

        // convert the relative positions into range values
        start = (start * (to - from) + from);
        end = (end * (to - from) + from);

        // remember endG > startG
        endG = (endG * (centerTo - centerFrom) + centerFrom);
        startG = (startG * (centerTo - centerFrom) + centerFrom);

        TimeStep xAxisUnit = null;
        double labelWidth, rangeRight;
        // We compare if that wide calendar fits the label.
        // The loop will stop at the last date header property (Year)
        // It fits the minimum wideness parameter

        Calendar calendar = null;
        SimpleDateFormat sdf = null;
        calendar = (Calendar) Calendar.getInstance().clone();
        // A fixed date with a two-digit day and month, so label widths do not depend on today's
        // date.
        calendar.set(2000, Calendar.DECEMBER, 11, 0, 0, 0);
        // Rules are tried in order and the first unit whose label fits wins. If none fits, the
        // last rule's unit stays, and the rules must not be empty.
        for (int index = 0; index < graphDefinition.axisStyle
                .getRules().size(); index++) {

            xAxisUnit = (TimeStep) ((TimeStepRule) graphDefinition.axisStyle.getRules().get(
                    index)).getUnits().get(0);
            rangeRight = xAxisUnit.getRange();

            sdf = xAxisUnit.getFormat();
            String sampleDate = sdf.format(calendar.getTime());
            labelWidth = graphDefinition.axisStyle.getTextPaint()
                    .measureText(sampleDate) * 1.2d;

            // Pixel width of one unit is rangeRight / span × width × scaleX. For example, one day
            // over a 10-day span at width 400 gives 40 px, and a 30 px label × 1.2 = 36 fits.
            if (labelWidth < (rangeRight / (to - from))
                    * width * scaleX) {
                break;
            }
        }

        // We compare if that height fits the label The loop will stop at the
        // last date header property (Year)
        // It fits the minimum wideness parameter in the header calendar

        for (int index = 0; index < graphDefinition.axisStyle.getItems()
                .size(); index++) {
            double rangeTop = (Double) graphDefinition.axisStyle.getItems()
                    .get(index);

            if (1.5 * labelHeight < (rangeTop / (centerTo - centerFrom))
                    * height * scaleY) {
                break;
            }
        }

        if (hideTicks != true) {

            // The vertical range values serve as time bounds, and centerFrom..centerTo as the
            // position scale.
            ticks = buildTicks(startG, endG, centerFrom, centerTo, xAxisUnit,
                    graphDefinition, true);
            // draw grid for mode 1 which is daily view
            qCanvas = drawGrid(false, ticks, qCanvas, curve, graphDefinition,
                    1, 0);
        } else {
            // reuse the previously computed ticks
            qCanvas = drawGrid(true, ticks, qCanvas, curve, graphDefinition, 1, 0);
        }
        return qCanvas;
    }

    /**
     * Compute value from a y position
     *
     * @param y               the y position in the graph
     * @param curve           the curve to use as base information
     * @param graphDefinition the rendering graphDefinition to use
     * @return the corresponding y value of the y position
     */
    public double yToValue(double y, Curve curve, GraphDefinition graphDefinition) {
        double scale = curve.getScaleY();
        int top = curve.getIndex();
        int bottom = graphDefinition.margins.getBottom();
        int height = graphDefinition.size.getHeight() - top - bottom;
        // y is measured from the bottom of the view. The curve index is used as the top margin.
        return curve.getOriginY() - (((curve.getOffsetY() - (-y + graphDefinition.size.getHeight())) + top) / height / scale);
    }
}

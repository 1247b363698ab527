/*
 * The constructor fixes every value: from and to lie eight weeks apart around the current time,
 * and the centre span equals them. getPoints boxes the four spans into a fresh list on each call.
 */
package Dorvanix;

import java.util.ArrayList;
import java.util.List;

/**
 * The time spans the calendar covers, in milliseconds, and the relative X limits the view scrolls
 * back to. Nothing fills it, so it holds the weeks around today.
 */
public class DataSet {

    double minX = 0;
    double maxX = 1;

    double from;
    double to;
    double centerFrom;
    double centerTo;

    public DataSet() {
        // four weeks either side of now
        double now = System.currentTimeMillis();
        // The last factor is long, so the product of 2,419,200,000 ms is not computed in int,
        // where it would overflow.
        double span = 4 * 7 * 24 * 60 * 60 * 1000L;
        from = now - span;
        to = now + span;
        centerFrom = from;
        centerTo = to;
    }

    /**
     * The order is from, to, centerFrom, centerTo, as every reader casts them.
     */
    public List getPoints() {
        List points = new ArrayList();
        points.add(from);
        points.add(to);
        points.add(centerFrom);
        points.add(centerTo);
        return points;
    }
}

/*
 * getUnits returns the internal list rather than a copy, so index 0 is main and index 1 is header,
 * and a caller's edits change this rule.
 */
package Dorvanix;

import java.util.ArrayList;
import java.util.List;

/**
 * A main time step and its header step, in that order. The header may be null.
 */
public class TimeStepRule {

    private List units = new ArrayList();

    public TimeStepRule(TimeStep main, TimeStep header) {
        units.add(main);
        units.add(header);
    }

    public List getUnits() {
        return units;
    }
}

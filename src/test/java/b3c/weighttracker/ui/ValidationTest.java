/*
 * Checks the Validation rules at their edges, with all bounds passed as strings: integer, decimal
 * and summed-list range checks, the message codes from doubleCheckMessage and dateCheckMessage,
 * and date checks with today as the maximum. The boolean argument lets an empty value pass for
 * isDoubleInRange and isNonEmptyOrFlag, while isIntInRange rejects an empty value even with it
 * set.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import b3c.weighttracker.data.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

	@Test
	public void numberRulesWithAValueInsideOutsideAndEmpty() {
		// The bounds are inclusive: 100 passes for 1 to 100, while 101 does not.
		assertTrue(Validation.isIntInRange("100", false, "1", "100"));
		assertFalse(Validation.isIntInRange("101", false, "1", "100"));
		assertFalse(Validation.isIntInRange("", true, "1", "100"));

		// 0.5 equals the lower bound and passes; 3.1 is over 3.
		assertTrue(Validation.isDoubleInRange("0.5", false, "0.5", "3"));
		assertFalse(Validation.isDoubleInRange("3.1", false, "0.5", "3"));
		assertFalse(Validation.isDoubleInRange("", false, "0.5", "3"));
		assertTrue(Validation.isDoubleInRange("", true, "0.5", "3"));
		// The flag lets only empty input through; text that is not a number still fails.
		assertFalse(Validation.isDoubleInRange("abc", true, "0.5", "3"));

		// 5 + 10 = 15 lies within 0 to 300 and 200 + 101 = 301 is over it; an all-empty list or
		// any non-number fails.
		assertTrue(Validation.isSumInRange(Arrays.asList("5", "10"), "0", "300"));
		assertFalse(Validation.isSumInRange(Arrays.asList("200", "101"), "0", "300"));
		assertFalse(Validation.isSumInRange(Arrays.asList("", ""), "0", "300"));
		assertFalse(Validation.isSumInRange(Arrays.asList("5", "abc"), "0", "300"));

		// The message names the failed check: min below 1, max above 999, and double for input
		// that does not parse.
		assertEquals("ok", Validation.doubleCheckMessage("70", false, "1", "999"));
		assertEquals("min", Validation.doubleCheckMessage("0.5", false, "1", "999"));
		assertEquals("max", Validation.doubleCheckMessage("1000", false, "1", "999"));
		assertEquals("double", Validation.doubleCheckMessage("", false, "1", "999"));

		assertTrue(Validation.isNonEmptyOrFlag("bien", false));
		assertFalse(Validation.isNonEmptyOrFlag("", false));
		assertTrue(Validation.isNonEmptyOrFlag(null, true));
	}

	@Test
	public void dateChecksUpToToday() {
		// Dates are written with DateUtils.formatDate and read back with dd MMM yyyy. An empty
		// minimum sets no lower limit, and a date equal to today, the maximum, passes.
		String today = DateUtils.formatDate(System.currentTimeMillis());
		String past = DateUtils.formatDate(0L);
		String future = DateUtils.formatDate(System.currentTimeMillis() + 3 * 86400000L);
		assertTrue(Validation.isDateInRange(today, "dd MMM yyyy", "", today));
		assertFalse(Validation.isDateInRange(future, "dd MMM yyyy", "", today));
		assertFalse(Validation.isDateInRange("", "dd MMM yyyy", "", today));
		assertEquals("ok", Validation.dateCheckMessage(past, "dd MMM yyyy", "", today));
		assertEquals("date_max", Validation.dateCheckMessage(future, "dd MMM yyyy", "", today));
		// A date equal to the minimum gives date_min, while one equal to the maximum passes.
		assertEquals("date_min", Validation.dateCheckMessage(past, "dd MMM yyyy", past, today));
		// Slashes do not fit the dd MMM yyyy pattern, so parsing fails with parser.
		assertEquals("parser", Validation.dateCheckMessage("31/12/1990", "dd MMM yyyy", "", today));
		assertEquals("null", Validation.dateCheckMessage("", "dd MMM yyyy", "", today));
	}
}

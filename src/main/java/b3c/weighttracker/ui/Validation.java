/*
 * Static checks on form input strings: whole and decimal numbers or dates against optional bounds,
 * a sum of decimals, and non-emptiness. An empty min or max string means that bound is skipped.
 * The date and decimal checks also have variants that return a code string naming the test that
 * failed.
 */
package b3c.weighttracker.ui;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Validation {
	/**
	 * Both bounds are inclusive. With min "1" and max "10", "10" passes and "0" fails. An empty
	 * value does not parse, so it returns false even when canBeEmpty is true.
	 */
	public static boolean isIntInRange(String value, Boolean canBeEmpty, String min, String max) {
		boolean result = false;
		boolean isInt = true;
		try {
			Integer.parseInt(value);
		} catch (Throwable e) {
			// not an int !
			isInt = false;
		}
		if (isInt) {
			if (canBeEmpty || (value.length() != 0)) {
				int val = Integer.parseInt(value);
				if (((min.length() == 0) || (val >= Integer.parseInt(min)))
						&& ((max.length() == 0) || (val <= Integer.parseInt(max)))) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * The date must be strictly after min but may equal max. With pattern dd/MM/yyyy and min
	 * 01/01/2000, the value 01/01/2000 fails. Non-lenient parsing rejects values like 32/01/2000.
	 * A bound that fails to parse stays at the current time.
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isDateInRange(String data, String pattern, String min, String max) {
		Date date = new Date();
		if (data.length() == 0) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		boolean isDate = true;
		try {
			date = sdf.parse(data);
		} catch (ParseException e) {
			// not a date !
			isDate = false;
			e.printStackTrace();
		} catch (Throwable e) {
			// not an date !
			isDate = false;
		}
		if (isDate) {
			if (min.length() != 0) {
				Date dateMin = new Date();
				try {
					dateMin = sdf.parse(min);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date.after(dateMin) == false) {
					return false;
				}
			}
			if (max.length() != 0) {
				Date dateMax = new Date();
				try {
					dateMax = sdf.parse(max);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date.after(dateMax)) {
					return false;
				}
			}
			return true;

		}
		return false;
	}

	/**
	 * Returns true whenever canBeEmpty is set. Otherwise it needs a non-null, non-empty string,
	 * and the null test short-circuits before length() is called.
	 */
	public static boolean isNonEmptyOrFlag(String string, boolean canBeEmpty) {
		return ((string != null || canBeEmpty) && (canBeEmpty || string.length() != 0));
	}

	/**
	 * Adds every value and fails on the first that does not parse. The sum must be above min and
	 * at most max. For example, 2.5 and 3 give 5.5, which passes for min 5 and max 6 but fails for
	 * min 5.5. An empty list sums to 0.
	 */
	public static boolean isSumInRange(List<String> lsValue, String min, String max) {
		double sum = 0.0;
		try {
			for (int i = 0; i < lsValue.size(); i++) {
				Double.parseDouble(lsValue.get(i));
				sum = sum + Double.parseDouble(lsValue.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (Throwable e1) {
		}
		if ((min.length() != 0) && (sum <= Double.parseDouble(min))) {
			return false;
		}
		if ((max.length() != 0) && (sum > Double.parseDouble(max))) {
			return false;
		}
		return true;
	}

	/**
	 * Mirrors isDateInRange but names the outcome: "null" for empty input, "parser" when data does
	 * not parse, "date_min" when it is not after min, "date_max" when it is after max, and "ok"
	 * otherwise.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateCheckMessage(String data, String pattern, String min, String max) {
		Date date = new Date();
		if (data.length() == 0) {
			return "null";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		boolean isDate = true;
		try {
			date = sdf.parse(data);
		} catch (ParseException e) {
			// not a date !
			isDate = false;
			e.printStackTrace();
		} catch (Throwable e) {
			// not an date !
			isDate = false;
		}
		if (isDate) {
			if (min.length() != 0) {
				Date dateMin = new Date();
				try {
					dateMin = sdf.parse(min);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date.after(dateMin) == false) {
					return "date_min";
				}
			}
			if (max.length() != 0) {
				Date dateMax = new Date();
				try {
					dateMax = sdf.parse(max);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date.after(dateMax)) {
					return "date_max";
				}
			}
			return "ok";
		}
		return "parser";
	}

	/**
	 * Both bounds are inclusive, so "72.5" with min "30" and max "300" passes. An empty string
	 * does not parse, so the else branch decides it: true only when canBeEmpty is set.
	 */
	public static boolean isDoubleInRange(String value, Boolean canBeEmpty, String min, String max) {
		boolean result = false;
		boolean isDouble = true;
		try {
			Double.parseDouble(value);
		} catch (Throwable e) {
			// not a double !
			isDouble = false;
		}
		if (isDouble) {
			if (canBeEmpty) {
				if (value.length() == 0) {
					return true;
				}
			} else {
				if (value.length() == 0) {
					return false;
				}
			}
			double val = Double.parseDouble(value);
			if (((min.length() == 0) || !(Double.parseDouble(min) > val))
					&& ((max.length() == 0) || !(val > Double.parseDouble(max)))) {
				result = true;
			}
		} else { // not a double
			if (canBeEmpty) {
				if (value.length() == 0) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns "double" when value does not parse, including an empty string. It returns "min"
	 * below min and "max" above max. Otherwise it returns "ok", including a value equal to a
	 * bound.
	 */
	public static String doubleCheckMessage(String value, Boolean canBeEmpty, String min, String max) {
		boolean isDouble = true;
		try {
			Double.parseDouble(value);
		} catch (Throwable e) {
			// not an double !
			isDouble = false;
		}
		if (isDouble) {
			if (!canBeEmpty) {
				if (value.length() == 0) {
					return "null";
				}
			}
			double val = Double.parseDouble(value);
			if ((min.length() != 0) && (val < Double.parseDouble(min))) {
				return "min";
			}
			if ((max.length() != 0) && (val > Double.parseDouble(max))) {
				return "max";
			}
			return "ok";
		} else { // not a double
			return "double";
		}
	}
}

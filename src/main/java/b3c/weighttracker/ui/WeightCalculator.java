package b3c.weighttracker.ui;

import android.app.Activity;
import android.content.Context;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Static body-mass and body-fat helpers. Unit 2 means pounds with feet and inches; any other unit
 * means kilograms and centimetres.
 */
public class WeightCalculator extends Activity {

	// Weight matching the fat index img for the given age, sex (0 = woman) and squared height in metres
	public static double weightForBodyFat(double img, double age, double sexe, double tailleCarre) {
		return (img - 0.23 * age + 10.8 * sexe + 5.4) / (1.2 / tailleCarre);
	}

	/**
	 * Returns the weight at one edge of a BMI band for the user's height, in pounds when the
	 * stored unit is 2. borne "min" gives the lower edge, "ideal" the middle of the 18.5–25 band,
	 * and any other value the upper edge. borne must not be null.
	 */
	public static double computeWeightLimit(double taille, float feet, float inches, int userId, int categorie, String borne) {
		int unit;
		List<WeightEntry> listDataUser = WeightDao.findUsers(userId);
		if (listDataUser.size() != 0) {
			unit = listDataUser.get(0).getUnitPreference();
		} else {
			unit = 1;
		}
		// Feet and inches are turned into total inches, then centimetres. Example: 5 ft 10 in = 70
		// in ≈ 177.8 cm.
		double taillerMetre = (unit == 2 ? (12.0f * feet + inches) / 0.393700787 : taille) / 100;
		double poids;
		if (borne.equals("ideal")) {
			// Midpoint BMI 21.75. At 1.778 m this gives ≈ 68.8 kg, or ≈ 151.6 lb.
			poids = (18.5 * Math.pow(taillerMetre, 2) + 25.0 * Math.pow(taillerMetre, 2)) / 2;
			if (unit == 2)
				poids *= 2.20462262;
		} else {
			double poidsMin;
			// Bands match the categories returned by computeBmi. Band 7 is capped at BMI 300. An
			// unknown category gives 0.
			if (categorie == 1) {
				poidsMin = 0.0;
				poids = 13.0 * Math.pow(taillerMetre, 2);
			} else if (categorie == 2) {
				poidsMin = 13.0 * Math.pow(taillerMetre, 2);
				poids = 18.5 * Math.pow(taillerMetre, 2);
			} else if (categorie == 3) {
				poidsMin = 18.5 * Math.pow(taillerMetre, 2);
				poids = 25.0 * Math.pow(taillerMetre, 2);
			} else if (categorie == 4) {
				poidsMin = 25.0 * Math.pow(taillerMetre, 2);
				poids = 30.0 * Math.pow(taillerMetre, 2);
			} else if (categorie == 5) {
				poidsMin = 30.0 * Math.pow(taillerMetre, 2);
				poids = 35.0 * Math.pow(taillerMetre, 2);
			} else if (categorie == 6) {
				poidsMin = 35.0 * Math.pow(taillerMetre, 2);
				poids = 40.0 * Math.pow(taillerMetre, 2);
			} else if (categorie == 7) {
				poidsMin = 40.0 * Math.pow(taillerMetre, 2);
				poids = 300.0 * Math.pow(taillerMetre, 2);
			} else {
				poids = 0.0;
				poidsMin = 0.0;
			}
			if (borne.equals("min"))
				poids = poidsMin;
			if (unit == 2)
				poids *= 2.20462262;
		}
		return poids;
	}

	/**
	 * Returns the weight at one edge of a body-fat band, using the stored user's own height and
	 * unit. If there is no user, or the category is not 1–3, it returns 0.
	 */
	public static double computeFatLimit(int userId, int categorie, String borne) {

		int unit = 1;
		double imin;
		double imax;

		List<WeightEntry> listDataUser = WeightDao.findUsers(userId);
		if (listDataUser.size() != 0) {
			double taille = listDataUser.get(0).getHeight();
			float feet = listDataUser.get(0).getHeightFt();
			float inches = listDataUser.get(0).getHeightIn();
			unit = listDataUser.get(0).getUnitPreference();
			double tailleCarre = Math.pow((unit == 2 ? (12.0f * feet + inches) / 0.393700787 : taille) / 100, 2);
			// Age here is in whole 365-day years since the stored date. computeBodyFatResult
			// counts calendar months instead, so the two can differ by one near a birthday.
			int age = (int) ((System.currentTimeMillis() - listDataUser.get(0).getBirthDate())
					/ (1000L * 60L * 60L * 24L * 365L));
			// Only the exact string "femme" counts as a woman; every other value uses the male
			// bands.
			if (listDataUser.get(0).getGender().equals("femme")) {
				if (categorie == 1) {
					imax = weightForBodyFat(25.0, age, 0.0, tailleCarre);
					imin = 0.0;
				} else if (categorie == 2) {
					imin = weightForBodyFat(25.0, age, 0.0, tailleCarre);
					imax = weightForBodyFat(30.0, age, 0.0, tailleCarre);
				} else if (categorie == 3) {
					imin = weightForBodyFat(30.0, age, 0.0, tailleCarre);
					imax = weightForBodyFat(50.0, age, 0.0, tailleCarre);
				} else {
					imax = 0.0;
					imin = 0.0;
				}
			} else {
				if (categorie == 1) {
					imax = weightForBodyFat(15.0, age, 1.0, tailleCarre);
					imin = 0.0;
				} else if (categorie == 2) {
					imin = weightForBodyFat(15.0, age, 1.0, tailleCarre);
					imax = weightForBodyFat(20.0, age, 1.0, tailleCarre);
				} else if (categorie == 3) {
					imin = weightForBodyFat(20.0, age, 1.0, tailleCarre);
					imax = weightForBodyFat(50.0, age, 1.0, tailleCarre);
				} else {
					imax = 0.0;
					imin = 0.0;
				}
			}
		} else {
			imax = 0.0;
			imin = 0.0;
		}
		if (borne.equals("min"))
			imax = imin;
		return unit == 2 ? imax * 2.20462262 : imax;
	}

	/**
	 * Counts whole calendar months from da up to dc, in the default time zone. Example: 15 Jan to
	 * 14 Mar gives 1. If dc is less than one month after da, the result is 0.
	 */
	public static int monthsBetween(Date da, Date dc) {
		int count = 0;
		GregorianCalendar d1 = new GregorianCalendar();
		d1.setTime(da);
		GregorianCalendar d2 = new GregorianCalendar();
		d2.setTime(dc);
		d1.add(Calendar.MONTH, 1);
		while (d1.compareTo(d2) <= 0) {
			count++;
			d1.add(Calendar.MONTH, 1);
		}
		return count;
	}

	/**
	 * For unit 2 the height argument is ignored and recomputed from feet and inches.
	 */
	public static ImcResult computeBmi(Context c, double weight, double height, float feet, float inches, int unit) {
		if (unit == 2) {
			weight = weight / 2.20462262;
			height = ((12.0f * feet + inches))/ 0.393700787;
		}
		// Example: 70 kg at 175 cm gives ≈ 22.9, category 3. A zero height makes imc infinite or
		// NaN. Both fail every comparison below and land in category 7.
		double imc = weight / Math.pow(height/100, 2);
		int categorie;
		int color;
		if (imc < 13.0) {
			categorie = 1;
			color = c.getResources().getColor(R.color.purpleDk);
		} else if (13.0 <= imc && imc < 18.5) {
			categorie = 2;
			color = c.getResources().getColor(R.color.purple);
		} else if (18.5 <= imc && imc < 25.0) {
			categorie = 3;
			color = c.getResources().getColor(R.color.blue);
		} else if (25.0 <= imc && imc < 30.0) {
			categorie = 4;
			color = c.getResources().getColor(R.color.orange);
		} else if (30.0 <= imc && imc < 35.0) {
			categorie = 5;
			color = c.getResources().getColor(R.color.orangeDk);
		} else if (35.0 <= imc && imc < 40.0) {
			categorie = 6;
			color = c.getResources().getColor(R.color.red);
		} else {
			categorie = 7;
			color = c.getResources().getColor(R.color.redDk);
		}
		return new ImcResult(imc, categorie, color);
	}

	/**
	 * Returns img 0, category 0 and colour 0 when the user has no stored record.
	 */
	public static BodyFatResult computeBodyFatResult(Context c, double weight, double height, float feet, float inches, int unit, int userId) {
		BodyFatResult result = new BodyFatResult(0.0, 0, 0);
		List<WeightEntry> listDataUser = WeightDao.findUsers(userId);
		if (listDataUser.size() != 0) {
			if (unit == 2) {
				weight = weight / 2.20462262;
				height = ((12.0f * feet + inches))/ 0.393700787;
			}
			// Values are already metric here, so unit 1 is passed to avoid converting them a
			// second time.
			double imc = computeBmi(c, weight, height, feet, inches, 1).getValue();
			Date currentdate = new Date(System.currentTimeMillis());
			int age = monthsBetween(new Date(listDataUser.get(0).getBirthDate()), currentdate) / 12;
			int sexe;
			if (listDataUser.get(0).getGender().equals("femme")) {
				sexe = 0;
			} else {
				sexe = 1;
			}
			// Fat index from BMI, age and sex (0 woman, 1 man). weightForBodyFat must stay the
			// exact inverse of this.
			double img = imc * 1.2 + 0.23 * age - 10.8 * sexe - 5.4;
			int categorie;
			int color;
			if (sexe == 0) {
				if (img < 25.0) {
					categorie = 1;
					color = c.getResources().getColor(R.color.purple);
				} else if (img >= 25.0 && img < 30.0) {
					categorie = 2;
					color = c.getResources().getColor(R.color.blue);
				} else {
					categorie = 3;
					color = c.getResources().getColor(R.color.red);
				}
			} else if (img < 15.0) {
				categorie = 1;
				color = c.getResources().getColor(R.color.purple);
			} else if (img >= 15.0 && img < 20.0) {
				categorie = 2;
				color = c.getResources().getColor(R.color.blue);
			} else {
				categorie = 3;
				color = c.getResources().getColor(R.color.red);
			}
			result = new BodyFatResult(img, categorie, color);
		}
		return result;
	}

	/**
	 * age is a duration in milliseconds. It is split into whole months, then days, counted forward
	 * from the epoch in the default time zone.
	 */
	public static String formatAge(double age, Context c) {
		Calendar calendar = (Calendar) Calendar.getInstance().clone();
		int month = 0;
		int days = 0;

		calendar.setTimeInMillis((long) age);
		Calendar epochCal = (Calendar) Calendar.getInstance().clone();
		epochCal.setTimeInMillis(0);
		while (calendar.after(epochCal)) {
			month++;
			epochCal.add(Calendar.MONTH, 1);
		}
		month--;
		epochCal.add(Calendar.MONTH, -1);
		while (calendar.after(epochCal)) {
			days++;
			epochCal.add(Calendar.DAY_OF_MONTH, 1);
		}
		epochCal.add(Calendar.DAY_OF_MONTH, -1);
		String sAge = String.valueOf(month) + " " + c.getResources().getString(R.string.NbMoisEtJ) + " "
				+ String.valueOf(days - 1) + " " + c.getResources().getString(R.string.NbJ);

		return sAge;
	}

	/**
	 * oneDec true drops a trailing zero ("72" rather than "72.0"). false always keeps one decimal.
	 * Because the locale may print a comma, both comma and dot are replaced by separateur.
	 */
	public static String formatNumber(double d, boolean oneDec, String separateur) {
		DecimalFormat df;
		String n;
		if (oneDec)
			df = new DecimalFormat("#0.#");
		else
			df = new DecimalFormat("#0.0");
		n = df.format(d);

		if (separateur != null)
			n = n.replaceAll(",|\\.", separateur);

		return n;
	}
}

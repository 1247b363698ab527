package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WeightCalculatorTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private long birth30;

	@Before
	public void openDatabase() {
		new WeightDao(context).open();
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -30);
		birth.add(Calendar.MONTH, -2);
		birth30 = birth.getTimeInMillis();
	}

	private void saveUser(int unit, String gender, double cm, float feet, float inches) {
		WeightEntry user = new WeightEntry("user1", birth30, cm, unit, gender, feet, inches);
		if (WeightDao.findUsers(1).isEmpty()) {
			WeightDao.insertUser(user);
		} else {
			user.setKey(1);
			WeightDao.updateUser(user);
		}
	}

	@Test
	public void bmiBandChangesAtEachEdgeInKgCmAndInLbFtIn() {
		double[] edges = {13, 18.5, 25, 30, 35, 40};
		int[] colors = {R.color.purpleDk, R.color.purple, R.color.blue, R.color.orange, R.color.orangeDk, R.color.red, R.color.redDk};
		// 5 ft 10 in is 1.778 m; a pound is 1 / 2.20462262 kg.
		double lbPerBmi = 1.778 * 1.778 * 2.20462262;
		for (int i = 0; i < edges.length; i++) {
			// At 100 cm the BMI equals the weight in kg.
			ImcResult at = WeightCalculator.computeBmi(context, edges[i], 100, 0, 0, 1);
			ImcResult below = WeightCalculator.computeBmi(context, edges[i] - 0.01, 100, 0, 0, 1);
			assertEquals(edges[i], at.getValue(), 1e-9);
			assertEquals(i + 2, at.getCategory());
			assertEquals(context.getResources().getColor(colors[i + 1]), at.getColor());
			assertEquals(i + 1, below.getCategory());
			assertEquals(context.getResources().getColor(colors[i]), below.getColor());
			// In lb/ft-in the centimetre argument is ignored.
			assertEquals(i + 2, WeightCalculator.computeBmi(context, edges[i] * lbPerBmi + 0.01, 0, 5, 10, 2).getCategory());
			assertEquals(i + 1, WeightCalculator.computeBmi(context, edges[i] * lbPerBmi - 0.01, 0, 5, 10, 2).getCategory());
		}
	}

	@Test
	public void bodyFatBandsForFemmeAndHomme() {
		assertEquals(0, WeightCalculator.computeBodyFatResult(context, 70, 175, 0, 0, 1, 1).getCategory());
		// Aged 30 at 100 cm, the fat index is 1.2 * weight + 1.5 for a woman, 1.2 * weight - 9.3 for a man.
		saveUser(1, "femme", 100, 0, 0);
		assertEquals(25.5, WeightCalculator.computeBodyFatResult(context, 20, 100, 0, 0, 1, 1).getValue(), 1e-9);
		assertBodyFatBands(new double[]{19.5, 19.7, 23.7, 23.8});
		saveUser(1, "homme", 100, 0, 0);
		assertBodyFatBands(new double[]{20.2, 20.3, 24.4, 24.5});
		// In lb/ft-in: 110.23 lb at 5 ft 10 in is a BMI of 15.8, for the man a fat index of 9.7.
		assertEquals(1, WeightCalculator.computeBodyFatResult(context, 110.23, 0, 5, 10, 2, 1).getCategory());
	}

	private void assertBodyFatBands(double[] weights) {
		int[] categories = {1, 2, 2, 3};
		int[] colors = {R.color.purple, R.color.blue, R.color.blue, R.color.red};
		for (int i = 0; i < weights.length; i++) {
			BodyFatResult result = WeightCalculator.computeBodyFatResult(context, weights[i], 100, 0, 0, 1, 1);
			assertEquals(categories[i], result.getCategory());
			assertEquals(context.getResources().getColor(colors[i]), result.getColor());
		}
	}

	@Test
	public void weightLimitsOfABand() {
		saveUser(1, "femme", 200, 0, 0);
		assertEquals(74.0, WeightCalculator.computeWeightLimit(200, 0, 0, 1, 3, "min"), 1e-9);
		assertEquals(100.0, WeightCalculator.computeWeightLimit(200, 0, 0, 1, 3, "max"), 1e-9);
		assertEquals(87.0, WeightCalculator.computeWeightLimit(200, 0, 0, 1, 0, "ideal"), 1e-9);
		saveUser(1, "femme", 100, 0, 0);
		assertEquals(23.5 / 1.2, WeightCalculator.computeFatLimit(1, 2, "min"), 1e-9);
		assertEquals(28.5 / 1.2, WeightCalculator.computeFatLimit(1, 2, "max"), 1e-9);
		saveUser(2, "femme", 0, 5, 10);
		assertEquals(25 * 1.778 * 1.778 * 2.20462262, WeightCalculator.computeWeightLimit(0, 5, 10, 1, 3, "max"), 1e-5);
	}

	@Test
	public void numbersAreFormattedWithTheSeparator() {
		assertEquals("72", WeightCalculator.formatNumber(72.0, true, ","));
		assertEquals("72,0", WeightCalculator.formatNumber(72.0, false, ","));
		assertEquals("72.5", WeightCalculator.formatNumber(72.46, true, "."));
	}
}

/*
 * Checks WeightGrouper.groupWeights on three weights spread over two months. It reads the groups'
 * dates, entry counts, averages and extremes, and each record's delta, BMI and colours. Each test
 * first opens the WeightDao, then inserts rows through its static calls. It passes groupWeights a
 * list read ascending or descending, together with the matching order string.
 */
package b3c.weighttracker.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import b3c.weighttracker.ui.HistoryLoadTask;
import b3c.weighttracker.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightGrouperTest {

	/** 70 and 80 kg in January 2020, 71 kg in February. */
	static void insertWeights() {
		// "poids" marks a weight record; GregorianCalendar months count from zero, so 0 is January
		// and 1 is February.
		WeightDao.insertData(new DataRecord("poids", "", 70, new GregorianCalendar(2020, 0, 10, 8, 0).getTimeInMillis(), 1));
		WeightDao.insertData(new DataRecord("poids", "", 80, new GregorianCalendar(2020, 0, 20, 8, 0).getTimeInMillis(), 1));
		WeightDao.insertData(new DataRecord("poids", "", 71, new GregorianCalendar(2020, 1, 5, 20, 0).getTimeInMillis(), 1));
	}

	@Test
	public void weightsOverTwoMonthsAreGroupedByMonthWithChangeAndColours() {
		Context context = RuntimeEnvironment.getApplication();
		new WeightDao(context).open();
		Calendar birth = Calendar.getInstance();
		// Thirty years and two more months back keeps the user aged 30 today, the age the body-fat
		// figures below use.
		birth.add(Calendar.YEAR, -30);
		birth.add(Calendar.MONTH, -2);
		WeightDao.insertUser(new UserEntry("user1", birth.getTimeInMillis(), 175.0, 1, "femme", 0f, 0f));
		insertWeights();

		// As the history screen calls it; the task only receives the progress.
		List<WeightGroup> groups = WeightGrouper.groupWeights(WeightDao.listDataAsc(1), 175.0, 0f, 0f, "mois", context, 1,
				"ASC", new HistoryLoadTask(null));

		assertEquals(2, groups.size());
		WeightGroup january = groups.get(0);
		WeightGroup february = groups.get(1);
		assertEquals(0, DateUtils.getMonth(january.getDate()));
		assertEquals(1, DateUtils.getMonth(february.getDate()));
		assertEquals(2020, DateUtils.getYear(february.getDate()));
		assertEquals(2, january.getEntries().size());
		assertEquals(1, february.getEntries().size());
		// (70 + 80) / 2 = 75 for January's two readings.
		assertEquals(75.0, january.average, 1e-9);
		// The expected start weights are January's 80, its later reading, and February's only
		// reading, 71.
		assertEquals(80.0, january.getStartWeight(), 0);
		assertEquals(71.0, february.getStartWeight(), 0);
		assertEquals(70.0, january.minWeight, 0);
		assertEquals(80.0, january.maxWeight, 0);
		assertEquals(71.0, february.maxWeight, 0);

		WeightRecord first = (WeightRecord) january.getEntries().get(0);
		WeightRecord second = (WeightRecord) january.getEntries().get(1);
		WeightRecord third = (WeightRecord) february.getEntries().get(0);
		// The deltas equal the previous reading minus this one: nothing precedes 70, giving 0;
		// then 70 − 80 = −10; and 80 − 71 = 9 across the month boundary.
		assertEquals(0.0, first.getDelta(), 0);
		assertEquals(-10.0, second.getDelta(), 1e-9);
		assertEquals(9.0, third.getDelta(), 1e-9);
		// BMI 22.9, 26.1, 23.2; body fat at 30 for a woman 29.0, 32.9, 29.3
		int blue = context.getResources().getColor(R.color.blue);
		// The first and third readings are both blue, while the second, with the highest BMI and
		// body fat, is orange for BMI and red for body fat.
		assertEquals(blue, first.getBmiColor());
		assertEquals(context.getResources().getColor(R.color.orange), second.getBmiColor());
		assertEquals(blue, third.getBmiColor());
		assertEquals(blue, first.getBodyFatColor());
		assertEquals(context.getResources().getColor(R.color.red), second.getBodyFatColor());
		// 80 / (1.75 × 1.75) = 26.12, with the 175 height passed to groupWeights read as metres.
		assertEquals(80.0 / (1.75 * 1.75), second.getBmi(), 1e-9);
	}

	@Test
	public void recordsOfAnotherTypeAtEitherEndNeitherAddNorDropAMonth() {
		Context context = RuntimeEnvironment.getApplication();
		new WeightDao(context).open();
		// Height records ("taille") before the first and after the last weight must neither start
		// nor extend a month group.
		WeightDao.insertData(new DataRecord("taille", "", 175, new GregorianCalendar(2019, 11, 28, 8, 0).getTimeInMillis(), 1));
		insertWeights();
		WeightDao.insertData(new DataRecord("taille", "", 175, new GregorianCalendar(2020, 1, 10, 8, 0).getTimeInMillis(), 1));

		List<WeightGroup> ascending = WeightGrouper.groupWeights(WeightDao.listDataAsc(1), 175.0, 0f, 0f, "mois", context, 1,
				"ASC", new HistoryLoadTask(null));
		assertEquals(2, ascending.size());
		assertEquals(2, ascending.get(0).getEntries().size());
		assertEquals(1, ascending.get(1).getEntries().size());

		// Read newest first with "DESC", the groups come February then January, so the start
		// weights swap order.
		List<WeightGroup> descending = WeightGrouper.groupWeights(WeightDao.listDataDesc(1), 175.0, 0f, 0f, "mois", context, 1,
				"DESC", new HistoryLoadTask(null));
		assertEquals(2, descending.size());
		assertEquals(71.0, descending.get(0).getStartWeight(), 0);
		assertEquals(80.0, descending.get(1).getStartWeight(), 0);
	}
}

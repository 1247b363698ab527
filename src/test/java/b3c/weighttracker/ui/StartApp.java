/*
 * Seeds a user and a week of daily weights, then starts MainActivity through to visible with
 * native graphics and the display shadow. It polls until the chart's render thread has posted a
 * frame, then composes a screenshot of the whole window and saves both pictures as PNG. The chart
 * frame must be pasted in by hand because drawing the decor view leaves out what a SurfaceView
 * renders on its own surface. The gear button is drawn again on top of that frame.
 */
package b3c.weighttracker.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

/**
 * Starts the app with a user and a week of weights, as a phone would, and writes what it shows:
 * target/start-screen.png (the window, with the chart's frame in its place, as the display shows
 * it) and target/start-chart.png (the chart's last frame). Not a test (mvn test skips it); run it
 * with mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDisplaySurfaceView.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		new WeightDao(RuntimeEnvironment.getApplication()).open();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -30);
		// The time is set 30 years back, in the same argument WeightCalculatorTest fills with a
		// birth date.
		WeightDao.insertUser(new UserEntry("user1", day.getTimeInMillis(), 175.0, 1, "femme", 0f, 0f));
		double[] weights = { 82.4, 82.0, 81.7, 81.9, 81.2, 80.8, 80.5 };
		day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 8);
		// Starting seven days back and adding a day before each insert places the weights on the
		// last seven days at 8 o'clock: with 7 weights, the first lands 6 days ago and the last
		// today.
		day.add(Calendar.DATE, -weights.length);
		for (double weight : weights) {
			day.add(Calendar.DATE, 1);
			WeightDao.insertData(new DataRecord("poids", "", weight, day.getTimeInMillis(), 1));
		}

		// visible() attaches the window so the views get laid out; this makes the shadow's surface
		// valid and lets frames start.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity activity = controller.get();
		View chart = activity.findViewById(R.id.graph1);
		// Shadow.extract returns this view's ShadowDisplaySurfaceView, installed by the Config
		// shadows.
		ShadowDisplaySurfaceView display = Shadow.extract(chart);
		// The chart draws on its own thread; its first frames come once the view is laid out.
		for (int i = 0; i < 200 && (i < 40 || display.lastFrame() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Bitmap frame = display.lastFrame();

		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		window.draw(canvas);
		int[] at = new int[2];
		// getLocationInWindow gives the chart's top-left corner in window pixels, which is where
		// its frame goes.
		chart.getLocationInWindow(at);
		canvas.drawBitmap(frame, at[0], at[1], null);
		// The gear button lies over the chart.
		View gear = activity.findViewById(R.id.layout_btn_param_courbe);
		gear.getLocationInWindow(at);
		// View.draw paints at the view's own origin, so the canvas is first moved to the gear's
		// corner; drawing the gear after the frame keeps it on top.
		canvas.translate(at[0], at[1]);
		gear.draw(canvas);
		save(screen, "target/start-screen.png");
		save(frame, "target/start-chart.png");
		// Pausing stops the chart's thread.
		controller.pause().stop().destroy();
	}

	static void save(Bitmap picture, String path) throws Exception {
		// PNG is lossless, so the quality of 100 is ignored. The target folder must already exist,
		// or FileOutputStream throws.
		try (OutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + path);
	}
}

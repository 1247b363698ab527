/*
 * Drives the dashboard chart, which draws on its own thread, and checks the pixels it posts. The
 * display shadow keeps each posted frame as a bitmap. Tests poll it with waitFor until a frame
 * meets a pixel-count condition, because the frame arrives asynchronously. Touches go through
 * ChartThreads.touch, which returns the down time that later events of the same gesture reuse.
 * start() opens MainActivity and waits for the first drawn frame, and stop() tears it down after
 * every test, so each test must call start().
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static b3c.weighttracker.ui.ChartThreads.pause;
import static b3c.weighttracker.ui.ChartThreads.touch;
import static b3c.weighttracker.ui.ChartThreads.waitFor;

import Graph_v1.GraphSurfaceView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;

/**
 * The dashboard and its chart, which draws on the display from its own thread; data as in
 * MainScreenTest.seed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDisplaySurfaceView.class)
public class MainScreenChartTest {
	/**
	 * Tests wait for any pixel of this colour as the sign that a chart frame has been drawn.
	 */
	static final int TAN = Color.argb(255, 191, 171, 116);
	/**
	 * Average-line pixels: counts drop to zero once the moving-average box is unchecked.
	 */
	static final int AVERAGE_PURPLE = 0xFF9933CC;

	ActivityController<MainActivity> controller;
	MainActivity activity;

	void start() {
		// The activity is made visible as well as set up, and the chart then draws its frames from
		// there.
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		activity = controller.get();
		// Blocks until the chart's thread posts a frame with tan pixels, so every test begins on a
		// drawn chart.
		await(frame -> count(frame, TAN) > 0);
	}

	@After
	public void stop() {
		// Destroying the activity after each test ends its lifecycle before the next test starts
		// its own.
		controller.pause().stop().destroy();
	}

	TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	int color(int id) {
		return activity.getResources().getColor(id);
	}

	@Test
	public void dashboardShowsTheFiguresAndTheChart() {
		MainScreenTest.seed(true);
		start();
		assertEquals("78.8", view(R.id.main_poids).getText().toString());
		assertEquals("-0.4", view(R.id.TvPerte).getText().toString());
		assertEquals(color(R.color.greenDk), view(R.id.TvPerte).getCurrentTextColor());
		// BMI is 78.8 / 1.75² = 78.8 / 3.0625 ≈ 25.73, shown as 25.7.
		assertEquals("25.7", view(R.id.main_IMC).getText().toString());
		assertEquals(color(R.color.orange), view(R.id.main_IMC).getCurrentTextColor());
		assertEquals("32.4", view(R.id.main_IMG).getText().toString());
		assertEquals(color(R.color.red), view(R.id.main_IMG).getCurrentTextColor());
		// 1.2 of the 5 kg from 80 to 75 are done.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout_jauge_obj).getVisibility());
		// The gauge weight is the percent done: 1.2 / 5 × 100 = 24.
		assertEquals(24, ((LinearLayout.LayoutParams) activity.findViewById(R.id.jaugeb).getLayoutParams()).weight, 1e-4);
		assertEquals("75", view(R.id.main_poids_objectif).getText().toString());
		// The remaining 3.8 kg is the last weight minus the goal: 78.8 − 75.
		assertEquals("3.8", view(R.id.main_diff_poids).getText().toString());
		assertEquals(activity.getString(R.string.aperdre), view(R.id.main_label_diff_poids).getText().toString());
		assertEquals("-1.4", view(R.id.main_tendance).getText().toString());
		assertTrue(view(R.id.echeance).getText().toString().startsWith("29 Mar 2024\n"));
		// With the default settings the moving-average line is drawn, so purple pixels appear.
		assertTrue(count(frame(), AVERAGE_PURPLE) > 0);
	}

	@Test
	public void settingsCheckboxesChangeTheChartAndAreKeptAcrossRestarts() {
		MainScreenTest.seed(true);
		WeightDao.insertNote(new NoteRecord(4, "", "sport", 1, 4));
		WeightDao.insertNote(new NoteRecord(2, "", "nourriture", 1, 4));
		start();
		activity.findViewById(R.id.layout_btn_param_courbe).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_param_courbe).getVisibility());

		// The count of dark blue pixels before any click is the baseline the goal line must exceed
		// once toggled.
		int goalBlue = count(frame(), color(R.color.blueDk));
		int[] boxes = { R.id.main_check_objectif, R.id.main_check_moyenne, R.id.ColorPointsCb, R.id.histo,
				R.id.main_check_zones_IMC, R.id.main_check_zones_IMG };
		for (int i = 0; i < boxes.length; i++) {
			Bitmap before = frame();
			activity.findViewById(boxes[i]).performClick();
			// Each click must change the picture; comparing with sameAs on the earlier bitmap
			// detects any redraw with different pixels.
			await(frame -> count(frame, TAN) > 0 && !frame.sameAs(before));
			if (i == 0) {
				await(frame -> count(frame, color(R.color.blueDk)) > goalBlue);
			} else if (i == 1) {
				// The second box hides the average, so the wait ends only on a drawn frame with no
				// purple pixels left.
				await(frame -> count(frame, TAN) > 0 && count(frame, AVERAGE_PURPLE) == 0);
			}
		}
		// The Y axis follows a vertical drag only once its box is checked.
		GraphSurfaceView graph = (GraphSurfaceView) activity.findViewById(R.id.graph1);
		double y = graph.pixelToY(graph.getHeight() / 2.0);
		// The delta is zero: while the Y box is unchecked, a drag must not move the vertical scale
		// at all.
		assertEquals(y, drag(graph), 0);
		activity.findViewById(R.id.main_check_Y).performClick();
		// The chart's new thread fits the view before it posts its first frame.
		Bitmap before = frame();
		// This compares references, not pixels, so any newly posted frame counts even if it looks
		// the same.
		await(frame -> frame != before);
		y = graph.pixelToY(graph.getHeight() / 2.0);
		// Once the box is checked, the same 100-pixel drag must shift the mid-height value by more
		// than 0.1.
		assertTrue(Math.abs(drag(graph) - y) > 0.1);
		// These are the expected states after one click on each box, in the order of all below. A
		// fresh activity must show the same states, so they are stored outside the activity.
		boolean[] checked = { true, false, false, false, false, true, true };

		// A full teardown and a new start prove the states are reloaded, not kept in the old
		// instance.
		controller.pause().stop().destroy();
		start();
		int[] all = { R.id.main_check_objectif, R.id.main_check_moyenne, R.id.ColorPointsCb, R.id.histo,
				R.id.main_check_zones_IMC, R.id.main_check_zones_IMG, R.id.main_check_Y };
		for (int i = 0; i < all.length; i++) {
			assertEquals(checked[i], ((CheckBox) activity.findViewById(all[i])).isChecked());
		}
		assertEquals(0, count(frame(), AVERAGE_PURPLE));
	}

	@Test
	public void longPressShowsTheCommentPanelAndTheCameraSharesThePng() throws Exception {
		MainScreenTest.seed(false);
		WeightDao.insertNote(new NoteRecord(0, "after the run", "commentaire", 1, 4));
		WeightDao.insertNote(new NoteRecord(3, "", "sport", 1, 4));
		WeightDao.insertNote(new NoteRecord(2, "", "nourriture", 1, 4));
		start();
		GraphSurfaceView graph = (GraphSurfaceView) activity.findViewById(R.id.graph1);
		// The x pixel of the last weight is where the press lands, so the long press hits a point
		// that has notes.
		int x = lastWeight(graph);
		long down = touch(graph, MotionEvent.ACTION_DOWN, 0, x, graph.getHeight() / 2f);
		View panel = activity.findViewById(R.id.LayoutCommentaire);
		// The press stays down; the panel appears while the finger is held, and the up event later
		// hides it.
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("after the run", view(R.id.commentaire_txt).getText().toString());
		// Each rating bar takes the number stored in the matching note: 3 for sport, 2 for food.
		assertEquals(3f, ((RatingBar) activity.findViewById(R.id.RatingSport)).getRating(), 0);
		assertEquals(2f, ((RatingBar) activity.findViewById(R.id.RatingNourriture)).getRating(), 0);
		touch(graph, MotionEvent.ACTION_UP, down, x, graph.getHeight() / 2f);
		waitFor(() -> panel.getVisibility() == View.GONE);

		// The camera icon is where its top left pixel first shows in the frame.
		Bitmap camera = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_action_camera_dk);
		// The icon's top-left pixel colour is the marker searched for in the frame.
		int dark = camera.getPixel(0, 0);
		Bitmap frame = frame();
		int at = 0;
		// The frame is scanned in row order through one linear index: with a width of 480, index
		// 1000 is x 40, y 2.
		while (frame.getPixel(at % frame.getWidth(), at / frame.getWidth()) != dark) {
			at++;
		}
		// Adding half the icon's size moves from the top-left match to the icon's centre.
		float cx = at % frame.getWidth() + camera.getWidth() / 2f;
		float cy = at / frame.getWidth() + camera.getHeight() / 2f;
		// The inner touch returns the down time, which the up event reuses so both form one tap.
		touch(graph, MotionEvent.ACTION_UP, touch(graph, MotionEvent.ACTION_DOWN, 0, cx, cy), cx, cy);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog screenshot = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the saved file's path, which the mail intent and the file read
		// below both use.
		String path = shadowOf(screenshot).getMessage().toString();
		assertTrue(path.endsWith(".png"));
		screenshot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click posts work to the main looper; idling runs it before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + path), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] file = Files.readAllBytes(Paths.get(path));
		Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
		// The saved PNG holds the chart at its full view width and contains tan pixels, so it is
		// the drawn chart.
		assertEquals(graph.getWidth(), png.getWidth());
		assertTrue(count(png, TAN) > 0);
	}

	@Test
	public void longPressOnARatedWeightWhoseCommentHasNoTextShowsTheRatings() {
		MainScreenTest.seed(false);
		WeightDao.insertNote(new NoteRecord(0, null, "commentaire", 1, 4));
		WeightDao.insertNote(new NoteRecord(3, "", "sport", 1, 4));
		start();
		GraphSurfaceView graph = (GraphSurfaceView) activity.findViewById(R.id.graph1);
		int x = lastWeight(graph);
		long down = touch(graph, MotionEvent.ACTION_DOWN, 0, x, graph.getHeight() / 2f);
		waitFor(() -> activity.findViewById(R.id.LayoutCommentaire).getVisibility() == View.VISIBLE);
		// A comment note with null text is shown as " - ", while the rating bars still fill from
		// the sport note.
		assertEquals(" - ", view(R.id.commentaire_txt).getText().toString());
		assertEquals(3f, ((RatingBar) activity.findViewById(R.id.RatingSport)).getRating(), 0);
		touch(graph, MotionEvent.ACTION_UP, down, x, graph.getHeight() / 2f);
	}

	/** The last weight lies at the right end of the data, 1 on the chart's x scale. */
	static int lastWeight(GraphSurfaceView graph) {
		// Pixel columns are tried from 0 upward, and the first one whose chart x reaches 1 is
		// returned.
		int x = 0;
		while (graph.pixelToX(x) < 1) {
			x++;
		}
		return x;
	}

	/** Draws a finger 100 px down the chart; gives the value at mid-height before it is lifted. */
	static double drag(GraphSurfaceView chart) {
		float x = chart.getWidth() / 2f;
		long down = touch(chart, MotionEvent.ACTION_DOWN, 0, x, 50);
		// Moves go to y = 70, 90, 110, 130 and 150, five steps of 20 px from the down at 50.
		for (int y = 70; y <= 150; y += 20) {
			touch(chart, MotionEvent.ACTION_MOVE, down, x, y);
		}
		// The value is read while the finger is still down, so it reflects the drag before any
		// release handling.
		double value = chart.pixelToY(chart.getHeight() / 2.0);
		touch(chart, MotionEvent.ACTION_UP, down, x, 150);
		ChartThreads.ended();
		return value;
	}

	Bitmap frame() {
		// The shadow keeps the last bitmap the chart's thread posted; it is null until the first
		// frame is posted.
		return ((ShadowDisplaySurfaceView) Shadow.extract(activity.findViewById(R.id.graph1))).lastFrame();
	}

	static int count(Bitmap frame, int color) {
		int n = 0;
		// The null check makes a missing frame count as zero, so waits on a colour keep polling
		// until a frame arrives.
		for (int y = 0; frame != null && y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				if (frame.getPixel(x, y) == color) {
					n++;
				}
			}
		}
		return n;
	}

	/** Waits for the chart's thread to post a frame that passes. */
	void await(Predicate<Bitmap> condition) {
		// Each poll reads the newest frame, so the condition sees whatever the chart thread has
		// posted by then.
		waitFor(() -> condition.test(frame()));
	}


}

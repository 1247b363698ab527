/*
 * Keeps tests in step with the chart views' background threads by polling every live thread's
 * stack, never holding references to the threads. await, behind idle and ended, loops until busy
 * clears every thread or 30 s pass. touch and awaitOrRepeat combine event dispatch with those
 * waits. waitFor drains the main looper for results that the views' handlers post. Every wait runs
 * on the wall clock through pause, because those threads sleep in real time.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * The chart views (Graph_v1 and Dorvanix) run a gesture's press, press-return, fling, spring-back and
 * double-tap steps each on a new thread of their own. A test waits for those as a user's next touch
 * comes after them, even on a loaded machine where they start late.
 */
public final class ChartThreads {
	/** Waits until each of those threads has ended or sleeps between its steps. */
	public static void idle() {
		await(false);
	}

	/** Waits until all of them have ended. */
	public static void ended() {
		await(true);
	}

	/**
	 * Once they have ended, repeats a gesture that the view's own races swallowed, as a user would,
	 * past its 250 ms double-touch interval, until the outcome holds: five tries in all.
	 */
	public static void awaitOrRepeat(BooleanSupplier done, Runnable gesture) {
		ended();
		// Five checks in all, the caller's gesture plus four repeats; when the fifth check still
		// fails, tries is 5 and the loop throws.
		for (int tries = 1; !done.getAsBoolean(); tries++) {
			if (tries == 5) {
				throw new AssertionError("no effect after " + tries + " tries");
			}
			// 300 ms exceeds the 250 ms double-touch interval, so a repeat is not read as the
			// second tap of the one before.
			pause(300);
			gesture.run();
			ended();
		}
	}

	private static void await(boolean ended) {
		long end = System.currentTimeMillis() + 30000;
		// Takes a fresh snapshot of all threads on each pass, so threads started since the last
		// check are seen too.
		while (Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> busy(e.getKey(), e.getValue(), ended))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the chart's threads never settled");
			}
			pause(5);
		}
	}

	private static boolean busy(Thread thread, StackTraceElement[] stack, boolean ended) {
		if (thread == Thread.currentThread()) {
			return false;
		}
		// For that instant, any unrelated thread still bearing a default name is counted as busy
		// as well.
		if (stack.length == 0) {
			// started under its default name but not yet running its code
			return thread.getName().startsWith("Thread-");
		}
		boolean chart = false;
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().endsWith(".GraphSurfaceView") && frame.getMethodName().equals("run")) {
				return false; // the render loop, which runs until the view stops drawing
			}
			// A frame from either chart's classes anywhere in the stack marks the thread as a
			// chart thread.
			chart |= frame.getClassName().startsWith("Graph_v1.") || frame.getClassName().startsWith("Dorvanix.");
		}
		// For idle, a chart thread sleeping between steps (TIMED_WAITING) counts as settled; for
		// ended, only its end does.
		return chart && (ended || thread.getState() != Thread.State.TIMED_WAITING);
	}

	/** Dispatches one single-finger event to the view, then lets the chart's threads settle. */
	public static long touch(View view, int action, long down, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// down == 0 starts a gesture with now as its down time; callers pass the returned time to
		// the later events so the view sees one gesture.
		MotionEvent event = MotionEvent.obtain(down == 0 ? now : down, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// The 30 ms lets threads the event starts come into being before idle looks for them.
		pause(30);
		idle();
		return down == 0 ? now : down;
	}

	/** Idles the main looper, where the views' handlers post, until the condition holds or 30 s pass. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			// Fails the test once 30 s of wall time have passed with the condition still false.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			pause(20);
		}
	}

	/** Real time: the chart's threads sleep and time gestures on the wall clock. */
	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt ends the test as a failure instead of quietly cutting a wait short.
			throw new AssertionError(e);
		}
	}
}

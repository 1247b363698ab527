package b3c.weighttracker.ui;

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
		for (int tries = 1; !done.getAsBoolean(); tries++) {
			if (tries == 5) {
				throw new AssertionError("no effect after " + tries + " tries");
			}
			sleep(300);
			gesture.run();
			ended();
		}
	}

	private static void await(boolean ended) {
		long end = System.currentTimeMillis() + 30000;
		while (Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> busy(e.getKey(), e.getValue(), ended))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the chart's threads never settled");
			}
			sleep(5);
		}
	}

	private static boolean busy(Thread thread, StackTraceElement[] stack, boolean ended) {
		if (thread == Thread.currentThread()) {
			return false;
		}
		if (stack.length == 0) {
			// started under its default name but not yet running its code
			return thread.getName().startsWith("Thread-");
		}
		boolean chart = false;
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().endsWith(".GraphSurfaceView") && frame.getMethodName().equals("run")) {
				return false; // the render loop, which runs until the view stops drawing
			}
			chart |= frame.getClassName().startsWith("Graph_v1.") || frame.getClassName().startsWith("Dorvanix.");
		}
		return chart && (ended || thread.getState() != Thread.State.TIMED_WAITING);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}

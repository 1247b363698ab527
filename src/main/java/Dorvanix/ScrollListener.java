package Dorvanix;

public interface ScrollListener {
		/**
		 * Called with the curve values under the finger, the touch mode and the readMode flag.
		 */
		void onScroll(double valueX, double valueY, int touchMode, boolean readMode);
	}

package Dorvanix;

public interface ScrollListener {
		/**
		 * Called with both scroll offsets, a height and the onlyOffset flag.
		 */
		void onScroll(double offsetX, double offsetY, int height, boolean onlyOffset);
	}

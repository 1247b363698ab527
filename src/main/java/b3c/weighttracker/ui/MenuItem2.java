package b3c.weighttracker.ui;

/**
 * One drawer row: type 0 item, 1 header, 2 store link, 3 statistics.
 */
class MenuItem2 {
	int type;
	int icon;
	String title;
	// The statistics row: min weight, max weight, max - min and the number of weights.
	String minPercent, maxPercent, minMaxPercent, weightCount;

	MenuItem2(int icon, String title, int type) {
		this.icon = icon;
		this.title = title;
		this.type = type;
	}

	MenuItem2(String min, String max, String diff, String count, int type) {
		this.minPercent = min;
		this.maxPercent = max;
		this.minMaxPercent = diff;
		this.weightCount = count;
		this.type = type;
	}
}

package b3c.weighttracker.ui;

/**
 * One drawer row: type 0 item, 1 header, 2 store link, 3 statistics.
 */
class DrawerItem {
	int type;
	int icon;
	String title;
	// The statistics row: min weight, max weight, max - min and the number of weights.
	String minWeight, maxWeight, minMaxDiff, weightCount;

	DrawerItem(int icon, String title, int type) {
		this.icon = icon;
		this.title = title;
		this.type = type;
	}

	DrawerItem(String min, String max, String diff, String count, int type) {
		this.minWeight = min;
		this.maxWeight = max;
		this.minMaxDiff = diff;
		this.weightCount = count;
		this.type = type;
	}
}

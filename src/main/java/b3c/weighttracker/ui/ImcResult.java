package b3c.weighttracker.ui;

/**
 * A body-mass index as WeightCalculator.computeBmi returns it: the index, its band (1 to 7) and
 * the band's colour.
 */
public class ImcResult {
	private double value;
	private int category;
	private int color;

	public ImcResult(double value, int category, int color) {
		this.value = value;
		this.category = category;
		this.color = color;
	}

	public double getValue() {
		return value;
	}

	public int getCategory() {
		return category;
	}

	public int getColor() {
		return color;
	}
}

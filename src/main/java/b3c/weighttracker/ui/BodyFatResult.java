package b3c.weighttracker.ui;

/**
 * A body-fat index as WeightCalculator.computeBodyFatResult returns it: the index, its band (1 to
 * 3, or 0 without a user) and the band's colour.
 */
public class BodyFatResult extends ImcResult {

	public BodyFatResult(double value, int category, int color) {
		super(value, category, color);
	}
}

package b3c.weighttracker.ui;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Used in the WeightHistoryAdapter list: the day row views and the month row views.
 */
class HistoryViewHolder {
	final WeightHistoryAdapter adapter;
	TextView unitText, dateText, lossText, weightText, bmiText, fatText, commentText;
	LinearLayout bmiColor, fatColor;
	RatingBar foodRating, sportRating;
	TextView monthEndUnitText, monthLossUnitText, monthText, yearText, monthEndWeightText, monthLossText;

	HistoryViewHolder(WeightHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}

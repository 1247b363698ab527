/*
 * Stores each new food rating in the owner's food note. Ratings set by code are stored too,
 * because fromUser is ignored.
 */
package b3c.weighttracker.ui;

import android.widget.RatingBar;

class FoodRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final Ajout owner;

	FoodRatingChangeListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		owner.foodNote.setValue(rating);
	}
}

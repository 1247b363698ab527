package b3c.weighttracker.ui;

import android.widget.RatingBar;

/**
 * Copies each new rating into the owner's foodNote.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final Ajout owner;

	RatingChangeListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		owner.foodNote.setValue(rating);
	}
}

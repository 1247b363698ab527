/*
 * Stores each new sport rating in the owner's sport note. Changes made by code count too, because
 * fromUser is ignored.
 */
package b3c.weighttracker.ui;

import android.widget.RatingBar;

class SportRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final Ajout owner;

	SportRatingChangeListener(Ajout owner) {
		this.owner = owner;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		owner.sportNote.setValue(rating);
	}
}

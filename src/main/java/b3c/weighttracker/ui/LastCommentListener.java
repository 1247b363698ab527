package b3c.weighttracker.ui;

import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

// Shows the comment and ratings of the last point of the series
class LastCommentListener implements Graph_v1.SeriesListener {

	final MainFragment owner;

	LastCommentListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

    /**
     * Shows the comment and ratings of the last point: label is the comment, dy the food rating,
     * dx the sport rating.
     */
    public void onSeries( List<Graph_v1.DataPoint> series ) {
        // Any exception, such as get(-1) on an empty series, is swallowed and leaves the display
        // as it was.
        try {
            String commentaire = series.get( series.size() - 1).getLabel();
            float noteNouriture = series.get( series.size() - 1).getDy();
            float noteSport = series.get( series.size() - 1).getDx();

            // Shown when there is a comment or either rating is above zero; an empty comment is
            // displayed as " - ".
            if ( ( commentaire != null && !commentaire.equals( "" ) ) || noteNouriture > 0 || noteSport > 0 ) {
                // If no comment display - anyway
                if( commentaire == null || commentaire.length() == 0 )
                    commentaire = " - ";
                TextView commentairetext = (TextView) owner.getView().findViewById( R.id.commentaire_txt );

                // Bottom text
                commentairetext.setText( commentaire );

                RatingBar ratingFood = (RatingBar) owner.getView().findViewById( R.id.RatingNourriture );
                ratingFood.setRating( noteNouriture );
                RatingBar ratingSport = (RatingBar) owner.getView().findViewById( R.id.RatingSport );
                ratingSport.setRating( noteSport );

                // commentShown records that the panel is shown, so showComment and hideComment run only
                // when that changes.
                if( !owner.commentShown ) {
                    owner.showComment();
                    owner.commentShown = true;
                }
            }
            else{
                // Hide comment
                if ( owner.commentShown ) {
                    owner.hideComment();
                    owner.commentShown = false;
                }
            }
        }
        catch(Exception e){
        }
    }
}

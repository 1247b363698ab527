/*
 * When the graph reports a new list of curves, this hides the comment panel if it is shown and
 * records that it is now hidden.
 */
package b3c.weighttracker.ui;

import java.util.List;

// Clear comment listener
class CommentClearListener implements Graph_v1.CurveListener {

	final MainFragment owner;

	CommentClearListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

	public void onCurves( List curves ) {
        // The flag check means hideComment runs only on a shown-to-hidden change, not on every
        // curve update.
        if( owner.commentShown ) {
            owner.hideComment();
            owner.commentShown = false;
        }
    }
}

/*
 * On every graph redraw, this hides the comment panel and marks it hidden, whether or not it was
 * shown before.
 */
package b3c.weighttracker.ui;

// OnRedraw comment Listener
class CommentResetListener implements Graph_v1.RedrawListener {

	final MainFragment owner;

	CommentResetListener( MainFragment mainFragment ) {
		owner = mainFragment;
	}

	public void onRedraw() {
        owner.hideComment();
        owner.commentShown = false;
    }
}

package b3c.weighttracker.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies each change of the comment into the owner's commentNote.
 */
class CommentTextWatcher implements TextWatcher {
	final Ajout owner;

	CommentTextWatcher(Ajout owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.commentNote.setComment(s.toString());
	}
}

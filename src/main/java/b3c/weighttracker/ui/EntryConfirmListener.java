/*
 * On confirmation, saves the current entry under the given key. Each of the comment, food and
 * sport notes held by Ajout takes the value of the last stored note of that type for that key, if
 * one exists, and the three notes are saved together. It then hides the keyboard, shows a
 * confirmation toast kept in owner.toast, and hands an empty Intent to returnResult.
 */
package b3c.weighttracker.ui;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;

class EntryConfirmListener implements DialogInterface.OnClickListener {
	final Ajout owner;
	private final int position;

	EntryConfirmListener(Ajout owner, int pos) {
		this.owner = owner;
		this.position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.currentEntry.setKey(position);
		NoteRecord comment = owner.commentNote;
		NoteRecord food = owner.foodNote;
		NoteRecord sport = owner.sportNote;
		// take the last comment note
		List<NoteRecord> commentNotes = WeightDao.findNotesByType("commentaire", position);
		// With no stored note of this type, the owner's note keeps its current value and data key.
		if (commentNotes.size() > 0) {
			comment.setValue(commentNotes.get(commentNotes.size() - 1).getValue());
			comment.setDataKey(position);
		}
		// take the last food note
		List<NoteRecord> foodNotes = WeightDao.findNotesByType("nourriture", position);
		if (foodNotes.size() > 0) {
			food.setValue(foodNotes.get(foodNotes.size() - 1).getValue());
			food.setDataKey(position);
		}
		// take the last sport note
		List<NoteRecord> sportNotes = WeightDao.findNotesByType("sport", position);
		if (sportNotes.size() > 0) {
			sport.setValue(sportNotes.get(sportNotes.size() - 1).getValue());
			sport.setDataKey(position);
		}
		owner.saveNotes(comment, food, sport);
		Ajout.hideKeyboard(owner.activity);
		// make a message and show it
		owner.toast = MessageHelper
				.makeToast(owner, owner.getText(R.string.poids_modif_ok).toString(), -1);
		owner.toast.show();
		owner.returnResult(new Intent());
	}
}

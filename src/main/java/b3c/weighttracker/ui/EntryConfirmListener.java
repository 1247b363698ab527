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
		// The dialog's position is used as the entry id for the entry and its notes.
		owner.currentEntry.setKey(position);
		NoteRecord cm = owner.commentNote;
		NoteRecord ls = owner.foodNote;
		NoteRecord sp = owner.sportNote;
		// take the last comment note
		List<NoteRecord> lcm = WeightDao.findNotesByType("commentaire", position);
		if (lcm.size() > 0) {
			cm.setValue(lcm.get(lcm.size() - 1).getValue());
			cm.setDataKey(position);
		}
		// take the last food note
		List<NoteRecord> lls = WeightDao.findNotesByType("nourriture", position);
		if (lls.size() > 0) {
			ls.setValue(lls.get(lls.size() - 1).getValue());
			ls.setDataKey(position);
		}
		// take the last sport note
		List<NoteRecord> lsp = WeightDao.findNotesByType("sport", position);
		if (lsp.size() > 0) {
			sp.setValue(lsp.get(lsp.size() - 1).getValue());
			sp.setDataKey(position);
		}
		// Save before closing the input, then confirm and return the result.
		owner.saveNotes(cm, ls, sp);
		Ajout.hideKeyboard(owner.activity);
		// make a message and show it
		owner.toast = MessageHelper
				.makeToast(owner, owner.getText(R.string.poids_modif_ok).toString(), -1);
		owner.toast.show();
		owner.returnResult(new Intent());
	}
}

/*
 * Opens a chooser for sending an email about the app. The subject is the app name in brackets
 * followed by the remark text, and the single recipient address comes from a string resource.
 */
package b3c.weighttracker.ui;

import android.content.Intent;
import android.view.View;

class SendMailListener implements android.view.View.OnClickListener{
	final Info infoActivity;
	
	SendMailListener( Info info ){
		infoActivity = info;
	}

	@Override
	public void onClick( View view ){
		Intent email = new Intent(Intent.ACTION_SEND);
		
		String titre="["+infoActivity.getResources().getString(R.string.app_name)+"] - "+infoActivity.getText(R.string.remarque).toString();
				
		String contactweb= infoActivity.getResources().getString(R.string.mail);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_SUBJECT, titre);
		// EXTRA_EMAIL expects an array of addresses, even for one recipient.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { contactweb });
		
		infoActivity.startActivity(Intent.createChooser(email, "Envoie"));
	}
}

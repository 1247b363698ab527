package b3c.weighttracker.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * About the app, with a button to write to its author.
 */
public class Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		findViewById(R.id.info_mail).setOnClickListener(new SendMailListener(this));
	}
}

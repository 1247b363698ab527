/*
 * Shows the password screen. When PasswordLock reports no password, or user 1 does not exist, it
 * goes straight to MainActivity through goToMain. Otherwise it shows the padlock image, keeps the
 * soft keyboard visible and hands typing in the password field to PasswordTextWatcher.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import java.util.List;

public class Mots_de_passe extends Activity {

	public Activity activity = this;

	/**
	 * Lance l'activité d'accueil
	 */
	public void goToMain() {
		Intent intent2 = new Intent(
				this,
				MainActivity.class);
		Bundle b = new Bundle();
		b.putBoolean("loggin", true);
		intent2.putExtras(b);
		// Setting the static flag before starting MainActivity lets its onStart skip the lock
		// check once; finish() then closes this screen.
		MainActivity.passwordEntered = true;
		startActivity(intent2);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mots_de_passe);
		if (!PasswordLock.hasPassword(activity, 1)) {
			goToMain();
			return;
		}

		/* Bdd */
		WeightDao dao = new WeightDao(this);
		dao.open();

		// Lecture des données user + comptage
		List<UserEntry> user = WeightDao.findUsers(1);
		if (user.size() == 0) {
			// pas de user enregistré
			goToMain();
			return;
		}

		((ImageView) findViewById(R.id.IVCadenas))
				.setImageResource(R.drawable.cadenas_orange);

		EditText edtPw = (EditText) findViewById(R.id.EdPw);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		edtPw.addTextChangedListener(new PasswordTextWatcher(this));

	}

}

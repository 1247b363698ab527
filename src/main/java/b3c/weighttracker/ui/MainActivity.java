package b3c.weighttracker.ui;

import Graph_v1.DataPoint;
import Graph_v1.GraphSurfaceView;
import Graph_v1.Series;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.DateUtils;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.WeightEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Drawer and menu actions all start child activities with request code 1; onActivityResult relies
 * on that code to apply the password check on return.
 */
public class MainActivity extends Activity implements MainFragmentCallbacks {
	GraphSurfaceView graphView = null;
	private int startMode = 1;
	public Activity activity = this;
	int gridColumns = 7;
	int selectedIndex = 0;
	boolean isLoading = false;
	String sortOrder = "DESC";
	boolean isDataLoaded = false;
	List pendingItems = null;
	List menuEntries = null;
	List settingsItems = null;
	List historyItems = null;
	DataPoint[] graphPoints = null;
	Context appContext = null;
	NavigationAdapter drawerAdapter = null;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	String statusText = "";
	boolean hasWeightData = false;

	static boolean passwordEntered = false;

	Toast toast;

	/**
	 * The action codes equal positions in the list built by buildDrawerItems: 1 history, 2 goal, 3
	 * personal data, 4 password, 5 backup, 6 help, 7 info, 11 store. Headers (0, 8, 10) and the
	 * stats row (9) fall through and do nothing, so reordering that list means updating this
	 * switch.
	 */
	void dispatchMenuAction(int action) {
		switch (action) {
		case 7:
			openInfo();
			break;
		case 1:
			openHistory();
			break;
		case 2:
			openObjectif(false);
			break;
		case 3:
			openSettings();
			break;
		case 4:
			openPasswordConfig();
			break;
		case 5:
			openBackup();
			break;
		case 6:
			openHelp();
			break;
		case 11:
			openPlayStore();
			break;
		}
	}

	@Override
	public void onNoObjective() {
		showNoGoalDialog();
	}

	public void openObjectif(boolean modeDialog) {
		List<WeightEntry> user = WeightDao.findUsers(1);
		if (user.size() != 0) {
			Intent i = new Intent(
					getApplicationContext(), Objectif.class);

			Bundle b = new Bundle();
			b.putBoolean("fromMain", true);
			b.putBoolean("force_objectif", modeDialog);
			i.putExtras(b);
			startActivityForResult(i, 1);

		} else {
			dismissToast();
			toast = MessageHelper.makeToast(this, getText(
					R.string.aucun_user_aller_dans_param).toString()
					+ " "
					+ getText(R.string.donnee_perso).toString(),
					-1);
			toast.show();
		}
	}

	public void achat_suppr_pub() {
		List<WeightEntry> user = WeightDao.findUsers(1);
		if (user.size() != 0) {
			Intent i = new Intent(
					getApplicationContext(), InAppPurchaseActivity.class);
			startActivity(i);
		} else {
			dismissToast();
			toast = MessageHelper.makeToast(this, getText(
					R.string.aucun_user_aller_dans_param).toString()
					+ " "
					+ getText(R.string.donnee_perso).toString(),
					-1);
			toast.show();
		}
	}

	@Override
	public void onAddWeight() {
		openAddEntry();
	}

	@Override
	public void onNoUser() {
		showNoUserDialog();
	}

	public List buildDrawerItems()

	{
		List items = new ArrayList();
		
		//Titre paramètre
		items.add(new DrawerItem(0, getString(R.string.param), 1));		

		// Historique
		items.add(new DrawerItem(R.drawable.ic_action_view_as_list,
				getString(R.string.historique), 0));
		// Objectif
		items.add(new DrawerItem(R.drawable.ic_action_location_foundd,
				getString(R.string.objectif), 0));
		// User
		items.add(new DrawerItem(R.drawable.ic_action_persond,
				getString(R.string.donnee_perso), 0));
		// mdp
		items.add(new DrawerItem(R.drawable.ic_action_secured,
				getString(R.string.mdp), 0));
		// sauvegarde
		items.add(new DrawerItem(R.drawable.ic_action_sd_storaged,
				getString(R.string.sauvegarde), 0));
		// aide
		items.add(new DrawerItem(R.drawable.ic_action_helpd,
				getString(R.string.Aide), 0));
		// info
		items.add(new DrawerItem(R.drawable.ic_action_aboutd,
				getString(R.string.info), 0));
		
		
		// Titre satistiques
		items.add(new DrawerItem(0, getString(R.string.satat), 1));


		// The statistics row (type 3) always takes the same position. It holds min, max, max minus
		// min and the count, or "-" in every field when there is no user or no measurement.
		List<WeightEntry> user = WeightDao.findUsers(1);

		if (user.size() > 0) {

			// Unité 2 sans valeurs enregistrées : la valeur temp est
			// découpée en partie entière et partie décimale * 12
			if ((user.get(0).getUnitPreference() == 2)
					&& (user.get(0).getHeightFt() == 0)
					&& (user.get(0).getHeightIn() == 0)) {
				float height = (float) user.get(0).getHeight();
				float inches = (float) ((user.get(0).getHeight() - (int) height) * 12);
				inches = Math.round(inches);
				user.get(0).setHeightFt((int) height);
				user.get(0).setHeightIn(inches);
				WeightDao.updateUser(user.get(0));
			}

			// The screen density is passed for both Series arguments.
			float density = getResources().getDisplayMetrics().density;
			Series series = new Series(density, density);

			// Rows are read in ascending order, so points go into the series in that order.
			List<DataRecord> rows = WeightDao.listDataAsc(1);

			if (rows.size() > 0) {
				hasWeightData = true;
				for (int i = 0; i < rows.size(); i++) {
					series.addPoint(new DataPoint(rows.get(i).getDate(), rows.get(i).getValue()));
				}

				String miniVal = "", maxiVal = "", diffVal = "", numberMeasure = "";

				miniVal = WeightCalculator.formatNumber(series.getMinY(),
						true, null);
				maxiVal = WeightCalculator.formatNumber(series.getMaxY(),
						true, null);
				diffVal = WeightCalculator.formatNumber(series.getMaxY() - series.getMinY(),
						true, null);
				numberMeasure = rows.size() + "";

				// Statistiques
				items.add(new DrawerItem(miniVal+"",
						 maxiVal+" ",  diffVal+"", numberMeasure+"", 3));

			} else {			
	
				hasWeightData = false;
				items.add(new DrawerItem("-",
						 "-",  "-", "-", 3));

			}
		} else {
			items.add(new DrawerItem("-",
					 "-",  "-", "-", 3));

		}
		
		// Titre aide au dev
		items.add(new DrawerItem(0, getString(R.string.helpDevtitle), 1));
		
		// The last drawer entry, the store link, is the only item of type 2 and maps to action 11.
		items.add(new DrawerItem(R.drawable.googleplay,
				getString(R.string.helpDev), 2));

		return items;
	}

	/** Intent ouverture Google Playstore **/
	public void openPlayStore() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,

			Uri.parse("market://details?id="
					+ appContext.getPackageName()));

			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appContext.getPackageName())));
		}
	}

	/** Boites dialogue lancer activity en fonction **/

	public void showNoGoalDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getText(R.string.aucun_objectif).toString());
		alert.setMessage(getText(R.string.definir_objectif).toString());
		alert.setPositiveButton(getText(R.string.oui).toString(),
				new DialogYesListener(this));
		alert.setNegativeButton(getText(R.string.non).toString(),
				new DialogDismissListener(this));
		alert.show();
	}

	public void showNoUserDialog() {

		// The default birth date is 25 years before today. The same timestamp is shown in the
		// message and handed to the listener, so what is displayed is what gets stored.
		Calendar cal = (Calendar) Calendar.getInstance().clone();
		cal.add(Calendar.YEAR, -25);
		final long defaultBirthDate = cal.getTimeInMillis();

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getText(R.string.aucun_user).toString());

		// unité de poids kg
		// Sexe femme
		// Année de naissance = annee courante-25
		// Définir une taille de 175 cm
		alert.setMessage(getText(R.string.definir_user)
				.toString()
				+ "\n\n"
				+ getText(R.string.unite)
				+ " : "
				+ getText(R.string.kg)
				+ "/"
				+ getText(R.string.cm)
				+ "\n"
				+ getText(R.string.genre)
				+ " : "
				+ getText(R.string.femme)
				+ "\n"
				+ getText(R.string.datedenaissance)
				+ " : "
				+ DateUtils.formatDateWithPattern(
						defaultBirthDate,
						getText(R.string.format_date).toString())
				+ "\n"
				+ getText(R.string.taille)
				+ " : "
				+ 175);

		alert.setPositiveButton(getText(R.string.utiliser_param_defaut)
				.toString(), new DefaultUserCreateListener(this,
				defaultBirthDate));
		alert.setNegativeButton(getText(R.string.editer_param).toString(),
				new OpenSettingsListener(this));
		alert.show();

	}

	/** onClick Activity **/
	public void openAddEntry() {
		// Recorded before opening the add screen, so the lock timeout counts from this moment.
		PasswordLock.updateLastUnlock(activity, 1);
		List<WeightEntry> user = WeightDao.findUsers(1);
		if (user.size() != 0) {
			
				Intent i = new Intent(
						getApplicationContext(), Ajout.class);
				Bundle b = new Bundle();
				b.putBoolean("fromMain", true);
				i.putExtras(b);				
				startActivityForResult(i, 1);		
			

		} else {
			dismissToast();
			toast = MessageHelper.makeToast(this, getText(
					R.string.aucun_user_aller_dans_param).toString()
					+ " "
					+ getText(R.string.donnee_perso).toString(),
					-1);
			toast.show();
		}

	}

	public void openHistory() {
		// recherche de l'utilisateur
		List<WeightEntry> user = WeightDao.findUsers(1);

		// History needs both a user and at least one measurement. Each case has its own message.
		if (user.size() != 0) {		
			// Au moins une mesure est nécessaire
			List<DataRecord> rows = WeightDao.listDataAsc(1);
			if (rows.size() != 0) {			
				Intent i = new Intent(getApplicationContext(),
						Historique.class);
				Bundle b = new Bundle();
				b.putBoolean("fromMain", true);
				i.putExtras(b);			
				startActivityForResult(i, 1);
			} else {			
				dismissToast();
				toast = MessageHelper.makeToast(this,
						getText(R.string.saisir_au_moins_un_poids).toString(),
						-1);
				toast.show();
			}

		} else {
			dismissToast();
			toast = MessageHelper.makeToast(this, getText(
					R.string.aucun_user_aller_dans_param).toString()
					+ " "
					+ getText(R.string.donnee_perso).toString(),
					-1);
			toast.show();
		}

	}

	public void openSettings() {
		Intent i = new Intent(getApplicationContext(), Parametre.class);
		Bundle b = new Bundle();
		b.putBoolean("fromMain", true);
		i.putExtras(b);
		startActivityForResult(i, 1);
	}

	public void openPasswordConfig() {
		List<WeightEntry> user = WeightDao.findUsers(1);
		if (user.size() != 0) {
			Intent i = new Intent(getApplicationContext(),
					Mots_de_passe_config.class);
			Bundle b = new Bundle();
			b.putBoolean("fromMain", true);
			i.putExtras(b);
			startActivityForResult(i, 1);

		} else {
			dismissToast();
			toast = MessageHelper.makeToast(this, getText(
					R.string.aucun_user_aller_dans_param).toString()
					+ " "
					+ getText(R.string.donnee_perso).toString(),
					-1);
			toast.show();
		}
	}

	public void openBackup() {
		Intent i = new Intent(getApplicationContext(), Backup.class);
		Bundle b = new Bundle();
		b.putBoolean("fromMain", true);
		i.putExtras(b);
		startActivityForResult(i, 1);
	}

	public void openInfo() {
		Intent i = new Intent(getApplicationContext(), Info.class);
		Bundle b = new Bundle();
		b.putBoolean("fromMain", true);
		i.putExtras(b);
		startActivityForResult(i, 1);

	}

	public void openHelp() {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(getString(R.string.httpAide)));
		startActivity(viewIntent);
	}

	/**
	 * The lock screen replaces this activity rather than stacking on it. Mots_de_passe starts a
	 * fresh MainActivity once the password is accepted.
	 */
	public void openPasswordLock() {
		Intent intent1 = new Intent(getApplicationContext(),
				Mots_de_passe.class);
		startActivityForResult(intent1, 0);

		finish();
	}

	/**
	 * Retour activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a password, returning children never trigger the lock. With one, a child that
		// returns RESULT_OK must carry "loggin" true, or the lock screen is reopened.
		if (PasswordLock.hasPassword(activity, 1)) {
			if (requestCode == 1) {
				if (resultCode == RESULT_OK) {
					Boolean loggin = data.getBooleanExtra("loggin", false);
					if (!loggin) {
						this.getIntent().removeExtra("loggin");
						openPasswordLock();						
					} else {
						Intent i = new Intent();
						i.putExtra("loggin", true);
						this.setIntent(i);
					}
				}
			}
		}
	}

	/** Action bar **/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The database must be opened and initialised before buildDrawerItems, which reads users
		// and measurements.
		WeightDao dao = new WeightDao(this);
		dao.open();
		if (!WeightDao.isInitialized()) {
			WeightDao.initialize();
		}

		setContentView(R.layout.main);

		
		List items = buildDrawerItems();
		drawerAdapter = new NavigationAdapter(this, items);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		// Home-as-up plus the toggle lets the app icon open and close the drawer.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		drawerToggle = new DrawerToggle(this, this, drawerLayout,
				R.drawable.ic_navigation_drawer, R.string.drawer_open,
				R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);		
		Log.d("mainfragment", "mainfragment 1");		
		// The fragment is added with a tag so it can be looked up later.
		getFragmentManager().beginTransaction()
				.replace(R.id.frame, new MainFragment(), "mainfragment").commit();
		appContext = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_activity, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home-button clicks first, so they never reach the switch below.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case R.id.ajouter:
			openAddEntry();
			break;
		case R.id.historique:
			openHistory();
			break;
		case R.id.objectif:
			openObjectif(false);
			break;
		case R.id.me:
			openSettings();
			break;
		case R.id.mdp:
			openPasswordConfig();
			break;
		case R.id.backup:
			openBackup();
			break;
		case R.id.Aide:
			openHelp();
			break;
		case R.id.info:
			openInfo();
			break;
		case R.id.achat_suppr_pub:
			achat_suppr_pub();
			break;
		}

		return true;
	}

	/* Called when the activity is paused */
	@Override
	protected void onPause() {
		// Update du widget Widget provider
		Intent i = new Intent(this, WidgetProviderInfo.class);
		i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		this.sendBroadcast(i);

		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	/* Navigation panneau **/

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Si Navigation drawer ouvert, on supprime les menus du haut (par ex
		// ajouter)

		boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);

		// Every item is hidden while the drawer is open and shown again when it closes.
		for (int i = 0; i < menu.size(); i++) {

			menu.getItem(i).setVisible(!drawerOpen);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// The drawer is rebuilt on each resume so the statistics row reflects data changed in
		// child activities. On the first start this repeats the build done in onCreate.
		List items = buildDrawerItems();

		drawerAdapter = new NavigationAdapter(this, items);
		drawerAdapter.notifyDataSetChanged();

		drawerList = (ListView) findViewById(R.id.left_drawer);

		drawerList.setAdapter(drawerAdapter);

		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Read and clear in one step so a single successful password entry skips the lock check
		// only once. The next onStart checks expiry again.
		Boolean loggin = passwordEntered;
		passwordEntered = false;
		if (!loggin) {
			boolean lock = PasswordLock.isLockExpired(activity, 1);

			if (PasswordLock.hasPassword(activity, 1)) {
				if (lock) {
					openPasswordLock();
				}
			}
		} else {
			Intent i = new Intent();
			i.putExtra("loggin", true);
			this.setIntent(i);
		}

	}

	@Override
	protected void onStop() {
		dismissToast();
		super.onStop();
		// Recording the last active time on every stop is what isLockExpired measures against on
		// the next start.
		PasswordLock.updateLastUnlock(activity, 1);
		this.getIntent().removeExtra("loggin");
	}
	
	public void dismissToast()
	{
		if (toast != null) 
			toast.cancel();
	}

}

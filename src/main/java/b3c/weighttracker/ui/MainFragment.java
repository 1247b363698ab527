/*
 * Runs the main weight-tracker screen: reads user 1's profile, weights, notes and objectives
 * through WeightDao and draws the weights on a GraphSurfaceView, with optional BMI or body-fat
 * zones, an objective line and a moving-average trend line. It also fills the summary boxes with
 * current weight, last change, BMI, body fat, weekly trend, goal date and a progress gauge. On
 * every resume it calls initGraph, setupViews and loadData in that order; loadData builds
 * chartPoints and ends in refreshDisplay, which rebuilds every series from those fields. Display
 * settings are kept as notes named after each setting: saveNote writes them in onPause, and
 * loadStringSetting reads them back in setupViews and computeScaleFactors. Click and check
 * listeners built elsewhere receive this fragment when they are created.
 */
package b3c.weighttracker.ui;

import Graph_v1.DataPoint;
import Graph_v1.GraphSurfaceView;
import Graph_v1.Series;
import Graph_v1.SeriesRenderer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b3c.weighttracker.data.DataRecord;
import b3c.weighttracker.data.DateUtils;
import b3c.weighttracker.data.GoalEntry;
import b3c.weighttracker.data.ParameterEntry;
import b3c.weighttracker.data.NoteRecord;
import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment principal
 * 
 */
public class MainFragment extends Fragment{
	/**
	 * interface to communicate the parent activity
	 */
	MainFragmentCallbacks callback;
	
	// Ads
	private AdView adView;

	Boolean loaded = false;
	/**
	 * Holds the layout inflated in onCreateView. The other methods reach the same views through
	 * getView(), which returns this view once onCreateView has run.
	 */
	View rootView = null; 

	// graph
	LinearLayout layoutTop = null;
	LinearLayout layoutBottom = null;
	/**
	 * Looked up lazily in initGraph. resetDisplay sets it back to null, so the next initGraph
	 * looks it up again.
	 */
	GraphSurfaceView graphView = null;
	/**
	 * Passed to setReactionAuTouch on each refreshDisplay. Nothing in this class changes it from
	 * 1.
	 */
	private int reactionOnTouch = 1;
	/**
	 * Set in onCreateView to the activity the fragment is attached to at that time.
	 */
	public  Activity hostActivity = null;

	// Graph user data
	// interval to compute the moving average
	int nbDaysAverage = 7;
	// nb days to display on screen by default
	int nbDaysOnScreen = 0;
	/**
	 * Overwritten by every computeScaleFactors call. 0 stands for "use the density default", and
	 * after that call it holds the value actually in use.
	 */
	float scaleSize = 0;
	/**
	 * Follows the same rule as scaleSize, but for the curve thickness returned in
	 * computeScaleFactors()[0].
	 */
	float curveSize = 0;
	boolean commentShown = false;

	// Query info

	String sortOrder = "DESC";
	boolean dataLoaded = false;
	/**
	 * Weights of user 1 in ascending order, as returned by listDataAsc. refreshDisplay depends on
	 * that order: the last element is taken as the current weight and the one before it as the
	 * previous weight.
	 */
	List<DataRecord> weightEntries = null;
	/**
	 * Food notes for user 1. When both this list and sportEntries come back empty, loadData
	 * queries both again with 0 instead of 1.
	 */
	List foodEntries = null;
	List sportEntries = null;
	/**
	 * After loadData finishes, holds the "commentaire" notes of the last weight in weightEntries.
	 */
	List noteEntries = null;
	/**
	 * One point per weight, at the same index as weightEntries. It is filled by loadData and read
	 * by refreshDisplay, so refreshDisplay needs loadData to have run first.
	 */
	DataPoint[] chartPoints = null;
	Context appContext = null;
	
	String pendingText = "";
	
	 /**
	  * cancelToast cancels it when it is non-null; onPause calls cancelToast.
	  */
	 Toast toast;

	  
	// Chart checkboxes listener
	private CompoundButton.OnCheckedChangeListener checkListener = new ZoneCheckListener(this);

	// Gui events

	/**
	 * Setup all the views
	 */
	private void setupViews() {
		// Ad banner
		LinearLayout AdMobLayout = (LinearLayout) getView().findViewById(
				R.id.AdMobLayout_mainActivity); // a LinearLayout by default

		// The banner is hidden only when the pub_visible string resource is exactly "false"; any
		// other value builds and loads an ad.
		if (getString(R.string.pub_visible).toString().equals("false")) {
			AdMobLayout.setVisibility(View.GONE);

		} else {
			adView = new AdView(getActivity(), AdSize.BANNER, this.getActivity().getString(R.string.pub_id)
					.toString());
			AdRequest adRequest = new AdRequest();

			// Test devices are added only when pub_test is "true": the emulator and three device
			// ids taken from string resources.
			if (getText(R.string.pub_test).toString().equals("true")) {
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adRequest
						.addTestDevice(getText(R.string.pub_appareil_1).toString());
				adRequest
						.addTestDevice(getText(R.string.pub_appareil_2).toString());
				adRequest
						.addTestDevice(getText(R.string.pub_appareil_3).toString());
			}
			// setupViews runs on every resume, so the old children are cleared first. Without
			// this, each resume would add one more banner to the layout.
			AdMobLayout.removeAllViews();
			AdMobLayout.addView(adView);
			adView.loadAd(adRequest);
		}
		
		// Only open() is called on the instance. The queries below go through the class name.
		new WeightDao(getActivity()).open();
		// Gives weightEntries a value before the listeners are wired up. loadData queries the same
		// list again right after.
		weightEntries=WeightDao.listDataAsc(Integer.valueOf(1));
		
		// Objective
		CheckBox checkObjectif = (CheckBox) getView().findViewById(R.id.main_check_objectif);
		// Boolean.parseBoolean returns true only for "true" (case ignored), so any other stored
		// text unchecks the box. The state is restored before the new listener is attached, so the
		// restore does not reach that listener.
		checkObjectif.setChecked(Boolean.parseBoolean(loadStringSetting("check_objectif", "false")));
		checkObjectif.setOnCheckedChangeListener(new ObjectifCheckListener(this));
		
		// lissage
		CheckBox checkMoyenne = (CheckBox) getView().findViewById(R.id.main_check_moyenne);
		// The moving average is shown by default when no setting has been saved yet.
		checkMoyenne.setChecked(Boolean.parseBoolean(loadStringSetting("check_moyenne_mobile", "true")));
		checkMoyenne.setOnCheckedChangeListener(new MovingAverageCheckListener(this));
		
		// Y Lock
		CheckBox checkY = (CheckBox) getView().findViewById(R.id.main_check_Y);
		checkY.setChecked(Boolean.parseBoolean(loadStringSetting("check_Y", "false")));
		checkY.setOnCheckedChangeListener(new YCheckListener(this));
		
		// Colored points
		CheckBox ColorPointsCb = (CheckBox) getView().findViewById(R.id.ColorPointsCb);
		// Coloured points and bars (below) start checked when nothing is stored.
		ColorPointsCb.setChecked(Boolean.parseBoolean(loadStringSetting("ColorPointsCb", "true")));
		ColorPointsCb.setOnCheckedChangeListener(new ColorPointsCheckListener(this));
		
		
		CheckBox BareColored = (CheckBox) getView().findViewById(R.id.histo);
		BareColored.setChecked(Boolean.parseBoolean(loadStringSetting("BareColored", "true")));
		BareColored.setOnCheckedChangeListener(new BarColoredCheckListener(this));
		
		// Zones IMC
		CheckBox checkZoneIMC = (CheckBox) getView().findViewById(R.id.main_check_zones_IMC);
		checkZoneIMC.setChecked(Boolean.parseBoolean(loadStringSetting("check_zones_IMC", "false")));
		// Both zone checkboxes share the single checkListener instance.
		checkZoneIMC.setOnCheckedChangeListener(checkListener);

		// Zones IMG
		CheckBox checkZoneIMG = (CheckBox) getView().findViewById(R.id.main_check_zones_IMG);
		checkZoneIMG.setChecked(Boolean.parseBoolean(loadStringSetting("check_zones_IMG", "false")));
		checkZoneIMG.setOnCheckedChangeListener(checkListener);

		// Moving average days
		EditText ET_nb_jours_moy_mobile = (EditText) getView().findViewById(R.id.ET_nb_jours_moy_mobile);
		// A missing setting gives 15 days, which replaces the field's initial value of 7. The
		// stored text must be an integer, or parseInt throws NumberFormatException.
		nbDaysAverage=Integer.parseInt(loadStringSetting("nb_jour_moyenne","15"));
		ET_nb_jours_moy_mobile.setText(String.valueOf(nbDaysAverage));
		// The box gets a click listener that is given this fragment, as do the other setting boxes
		// below.
		ET_nb_jours_moy_mobile.setOnClickListener(new ShowMovingDaysClickListener(this));
		
		// days on screeen
		EditText EditTextnb_jour_screen = (EditText) getView().findViewById(R.id.nb_jour_screen);
		// 0 is the default number of days on screen and is passed unchanged to
		// setnombredeJourSurLeGraph.
		nbDaysOnScreen=Integer.parseInt(loadStringSetting("nb_jour_on_screen","0"));
		EditTextnb_jour_screen.setText(String.valueOf(nbDaysOnScreen));
		EditTextnb_jour_screen.setOnClickListener(new ShowScreenDaysClickListener(this));
		
		// scales & curves size
		computeScaleFactors();
		
		// Scale size
		EditText main_echelle_echelle = (EditText) getView().findViewById(R.id.main_echelle_echelle);
		// computeScaleFactors has just run, so scaleSize holds the stored value or the density
		// default, and that becomes the fallback here. For example, density 2.0 with nothing
		// stored gives 1.5.
		scaleSize = Float.parseFloat(loadStringSetting("taille_echelle",String.valueOf(scaleSize)));
		main_echelle_echelle.setText(String.valueOf(scaleSize));
		main_echelle_echelle.setOnClickListener(new ShowScaleClickListener(this));
		// Curve size
		EditText main_echelle_courbe = (EditText) getView().findViewById(R.id.main_echelle_courbe);
		// The curve size is read the same way, with curveSize from computeScaleFactors as the
		// fallback.
		curveSize = Float
				.parseFloat(loadStringSetting("taille_courbe",String.valueOf(curveSize)));
		main_echelle_courbe.setText(String.valueOf(curveSize));
		main_echelle_courbe.setOnClickListener(new ShowCurveSizeClickListener(this));

		Button btn_ajouter_poids = (Button) getView().findViewById(R.id.ajouter_poids);
		btn_ajouter_poids.setOnClickListener(new AddWeightClickListener(this));

		
		// Button to show parameters
		LinearLayout layout_btn_param_courbe = (LinearLayout) getView().findViewById(
				R.id.layout_btn_param_courbe);
		// A click on the gear row toggles the parameter panel, and a click inside the panel (next
		// line) hides it.
		layout_btn_param_courbe.setOnClickListener(new ToggleParamsClickListener(this));

		RelativeLayout relative_param_courbe = (RelativeLayout) getView().findViewById(
				R.id.relative_param_courbe);
		relative_param_courbe.setOnClickListener(new HideParamsClickListener(this));
		
		// Items for comment clear
		
		LinearLayout layout_poids = (LinearLayout) getView().findViewById(R.id.layout_poids);
		// Each summary box gets its own click listener. enableClicks and disableClicks later
		// switch these boxes' clickability while a comment is shown.
		layout_poids.setOnClickListener(new WeightClickListener(this));

		LinearLayout layout_imc_poids = (LinearLayout) getView().findViewById(R.id.layout_imc);
		layout_imc_poids.setOnClickListener(new ImcClickListener(this));

		LinearLayout layout_img_poids = (LinearLayout) getView().findViewById(R.id.layout_img);
		layout_img_poids.setOnClickListener(new ImgClickListener(this));
		
		
		LinearLayout layout_objectif = (LinearLayout) getView().findViewById(R.id.layout_objectif);
		layout_objectif.setOnClickListener(new ObjectiveClickListener(this));

		LinearLayout layout_a_perdre = (LinearLayout) getView().findViewById(R.id.layout_a_perdre);
		layout_a_perdre.setOnClickListener(new StatsClickListener(this));

		LinearLayout layout_tendance = (LinearLayout) getView().findViewById(R.id.layout_tendance);
		layout_tendance.setOnClickListener(new TrendClickListener(this));

		LinearLayout laybout_echeance = (LinearLayout) getView().findViewById(R.id.layout_echeance);
		laybout_echeance.setOnClickListener(new TrendInfoClickListener(this));
	}

	/**
	 * Load the weights and notes and build the graph points
	 */
	private void loadData() {
		
		// Opens the DAO again, because loadData may run without setupViews having opened it.
		new WeightDao(getActivity()).open();
		List users=WeightDao.findUsers(Integer.valueOf(1));
		// If user 1 has no row, the host activity is told through callback; the rest of the method
		// still runs.
		if (users.size() == 0)
					callback.onNoUser() ;
		
				weightEntries =WeightDao.listDataAsc(Integer.valueOf(1));
		
			   
				
				// Food and sport notes are first read with 1 and read again with 0 only when both
				// lists are empty.
				foodEntries = WeightDao.findNotesByUser("nourriture", 1);
				sportEntries = WeightDao.findNotesByUser("sport", 1);
					if ((foodEntries.size() == 0) && (sportEntries.size() ==0)){ 
				foodEntries = WeightDao.findNotesByUser("nourriture", 0);
				sportEntries = WeightDao.findNotesByUser("sport", 0);
					}
				// turn the data into DataPoint objects
				chartPoints = new DataPoint[weightEntries.size()];
				for (int i = 0; i < weightEntries.size(); i++) {
					
					 noteEntries = WeightDao.findNotesByType("commentaire",
							weightEntries.get(i).getKey());

					 // Notes attached to this weight's key. The last element of each list is used,
					 // so with several notes of one type the newest one in list order wins.
					 List ListeNotes = WeightDao.findNotesByType("commentaire",weightEntries.get(i).getKey());
							
					// A weight with no comment note gets an empty comment, not null.
					String comment = "";
					if (ListeNotes.size() > 0) {
						comment = ((NoteRecord) ListeNotes.get(ListeNotes.size() - 1)).getComment();
					}
					
					List ListeNoteFood = WeightDao.findNotesByType("nourriture",weightEntries.get(i).getKey());
					
					// Food and sport default to 0 when the weight has no note of that type.
					float food =0;
					if (ListeNoteFood.size() >0)
						food = ((NoteRecord) ListeNoteFood.get(ListeNoteFood.size() - 1)).getValue();
					
					List ListeNoteSport = WeightDao.findNotesByType("sport",weightEntries.get(i).getKey());
					float sport=0;
					if (ListeNoteSport.size() >0)
						sport = ((NoteRecord) ListeNoteSport.get(ListeNoteSport.size() - 1)).getValue();

					// Argument order: date, weight, comment, sport value, food value.
					chartPoints[i] = new DataPoint(
							weightEntries.get(i).getDate(),
							weightEntries.get(i).getValue(),
							comment,sport,food);
				}
				// Draws everything from the chartPoints just built.
				refreshDisplay("AFaire");
				
			
	}

	/**
	 * Builds a band series from two points at x 0, one at y1 and one at y2, filled and partly
	 * transparent. refreshDisplay passes these through setzonnesY as the BMI or body-fat zones.
	 */
	public Series createFilledSeries(float[] scalingFactors, double y1, double y2,
			int color, int alpha) {
		Series serie = new Series(scalingFactors);
		serie.addPoint(new DataPoint(0, y1));
		serie.addPoint(new DataPoint(0, y2));
		serie.setStyle(Paint.Style.FILL);
		serie.setColor(color);
		serie.setAlpha(alpha);
		serie.setShowPoints(false);
		return serie;
	}

	/**
	 * Builds a dashed, labelled single-point series at height y, with points hidden, not
	 * emphasized and used for scaling. refreshDisplay passes these to the graph as horizontal
	 * reference lines.
	 */
	public Series createLineSeries(float[] scalingFactors, double y, int color, String label) {
		Series serie = new Series(scalingFactors);
		serie.addPoint(new DataPoint(0, y));
		serie.setColor(color);
		serie.setLineColor(color);
		serie.setFillColor(color);
		serie.setUsedForScaling(true);
		serie.setShowPoints(false); // hide points
		serie.setDashed(true);
		serie.setLabel(label);
		serie.setLabelColor(color);
		serie.setEmphasized(false);
		return serie;
	}

	/**
	 * Same as createLineSeries, but also applies the given alpha. refreshDisplay uses it with
	 * alpha 0 for the label of the lowest zone.
	 */
	public Series createStyledLineSeries(float[] scalingFactors, double y, int color,
			String label, int alpha) {
		Series serie = new Series(scalingFactors);
		serie.addPoint(new DataPoint(0, y));
		serie.setColor(color);
		serie.setLineColor(color);
		serie.setFillColor(color);
		serie.setAlpha(alpha);
		serie.setUsedForScaling(true);
		serie.setShowPoints(false); // hide points
		serie.setDashed(true);
		serie.setLabel(label);
		serie.setLabelColor(color);
		serie.setEmphasized(false);
		return serie;
	}

	/**
	 * Init graph displaying
	 */
	public void initGraph() {

		// The view is looked up only on the first call or after resetDisplay has cleared
		// graphView.
		if (graphView == null)
			graphView = (GraphSurfaceView) getView().findViewById(R.id.graph1);
		// Applies the zoom without a refresh. In onResume, loadData has not yet built chartPoints
		// at this point.
		updateZoom(false);

		// Each listener is given this fragment, so the graph's screenshot and value-drawing events
		// come back to it.
		graphView.setOnScreenshot(new ScreenshotCallback(this));

		graphView.setOnDessinerValeurXYListener(new LastCommentListener(this));

		graphView.setOnDessinerValeursXYListenerSTOP(new CommentResetListener(this));
		
		graphView.setOnDessinerValeursXYListener(new CommentClearListener(this));
	}

	// Share graph
	public void shareGraphImage(String path) {

		Intent mIntent = new Intent(Intent.ACTION_SEND);
		// The subject is the app name in brackets followed by the screenshot title. The same text
		// is also used as the body.
		String subject = "[" + getText(R.string.app_name).toString() + "] "
				+ getText(R.string.sceenshot_mail_titre).toString();
		mIntent.setType("plain/text");
		mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		mIntent.putExtra(Intent.EXTRA_TEXT, subject);
		Uri uri = Uri.parse("file://" + path);

		mIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// Wrapping the intent in a chooser lets the user pick the app that sends it.
		startActivity(Intent.createChooser(mIntent, getText(R.string.mail_envoie)
				.toString()));

	}

	// ////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////

	/**
	 * save a note to the db
	 * @param type
	 * @param value
	 */
	public void saveNote(String type, String value) {
		
		// Looks up notes of this type with 0 as the second argument. If any exist, only the last
		// one's comment is overwritten; otherwise a new note is inserted. loadStringSetting also
		// reads the last note of the same query, so the two stay in step even when older
		// duplicates exist.
		List list = WeightDao.findNotesByType(type ,0);
		if (list.size() >0) {
			NoteRecord note = (NoteRecord) list.get(list.size()-1);
			note.setComment(value);
			WeightDao.updateNote(note);
		}
		
		else
			WeightDao.insertNote(new NoteRecord (0,value,type,1,0));
		
		}

	// ////////////////////////////////////////////////////////

	/**
	 * Gestion du zoom en dpi de la page
	 * 
	 * @param relance
	 *            True pour relancer
	 */
	public void updateZoom(boolean relance) {
		// computeScaleFactors reads the stored sizes again, so a newly saved scale or curve size
		// takes effect here.
		graphView.setZoomdpi(computeScaleFactors());
		if (relance) {
			try {
				// Any exception from the refresh is swallowed. The zoom has already been applied
				// to the view at this point.
				refreshDisplay("MiseAJourZoomDpiGraph");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Chargement des données concernées
	 * @param type
	 * @param defaultValue
	 * @return
	 */
	public String loadStringSetting(String type, String defaultValue) {
		
		// Returns the comment of the last stored note of this type, or defaultValue when there is
		// none. A database exception is logged, and the default is returned as well.
		String resultat = defaultValue;
		try {
			List list = WeightDao.findNotesByType(type,0);
			if (list.size() > 0) {
				resultat = ((NoteRecord) list.get(list.size() - 1)).getComment();
			}
		} catch (Exception e) {
			Log.d("EXCEPTION", " ERREUR : " + e);
		}
		return resultat;
	}

	// ////////////////////////////////////////////////////////

	/**
	 * Remove the comment layout
	 */
	public void hideComment() {
		
		// Any exception, such as getView() returning null, is caught and the method does nothing.
		try {
			// Hide comment
			LinearLayout LayoutCommentaire = (LinearLayout) getView().findViewById(
					R.id.LayoutCommentaire);

			AnimationSet set = new AnimationSet(true);

			// Fades from full opacity to transparent over 500 ms. The controller gives the
			// children the same fade, each starting 0.25 of the duration after the previous one.
			Animation animation = new AlphaAnimation(1, 0);
			animation.setDuration(500);
			set.addAnimation(animation);

			LayoutAnimationController controller = new LayoutAnimationController(
					set, 0.25f);

			LayoutCommentaire.setLayoutAnimation(controller);
			LayoutCommentaire.startAnimation(animation);
			// The layout becomes GONE straight away. enableClicks then makes the summary boxes
			// clickable again, since showComment had disabled them.
			LayoutCommentaire.setVisibility(View.GONE);

			enableClicks();
		} catch (Exception ex) {
		}
	}

	/**
	 * Rafraichissement de la page et insertion graph & données
	 * 
	 * @param from
	 */

	@SuppressLint("NewApi")
	public void refreshDisplay(String from) {

		// Drawing is stopped before the series are rebuilt, but only when the graph reports itself
		// ready.
		if (graphView != null) {
			if (graphView.getisItOK())
				graphView.stopDrawing();
		}

		TextView main_poids = (TextView) getView().findViewById(R.id.main_poids);
		TextView TvPerte = (TextView) getView().findViewById(R.id.TvPerte);
		TextView main_diff_poids = (TextView) getView().findViewById(R.id.main_diff_poids);
		TextView main_label_diff_poids = (TextView) getView().findViewById(
				R.id.main_label_diff_poids);
		TextView main_poids_objectif = (TextView) getView().findViewById(
				R.id.main_poids_objectif);
		TextView main_IMC = (TextView) getView().findViewById(R.id.main_IMC);
		TextView main_IMG = (TextView) getView().findViewById(R.id.main_IMG);
		TextView main_poids_unite = (TextView) getView().findViewById(R.id.main_poids_unite);
		TextView main_poids_a_perdre_unite = (TextView) getView().findViewById(
				R.id.main_poids_a_perdre_unite);
		TextView main_objectif_unite = (TextView) getView().findViewById(
				R.id.main_objectif_unite);
		TextView main_main_tendance_unite = (TextView) getView().findViewById(
				R.id.main_main_tendance_unite);

		CheckBox checkObjectif = (CheckBox) getView().findViewById(R.id.main_check_objectif);
		CheckBox checkMoyenne = (CheckBox) getView().findViewById(R.id.main_check_moyenne);
		CheckBox checkZoneIMC = (CheckBox) getView().findViewById(R.id.main_check_zones_IMC);
		CheckBox checkZoneIMG = (CheckBox) getView().findViewById(R.id.main_check_zones_IMG);
		CheckBox ColorPointsCb = (CheckBox) getView().findViewById(R.id.ColorPointsCb);
		CheckBox checkY = (CheckBox) getView().findViewById(R.id.main_check_Y);
		CheckBox BareColored = (CheckBox) getView().findViewById(R.id.histo);

		new WeightDao(getActivity()).open();
		// User row 1 supplies the height and unit. Without it the screen is reset and the no-data
		// layout is shown.
		List listeInfoUser=WeightDao.findUsers(Integer.valueOf(1));
	
		if (listeInfoUser.size() == 0) {
			resetDisplay("listeInfoUser");
			showNoData();
		}

		else  // Il existe des données
		{
			 // The gear is made visible again after showNoData has hidden it.
			 ImageView gearV = (ImageView) getView().findViewById(R.id.gear);
			if (gearV.getVisibility() == View.GONE) {
				gearV.setVisibility(View.VISIBLE);
			}

				// Height is read from the first user row; feet and inches are read too and passed
				// with it to every BMI and limit calculation.
				double taille = ((UserEntry) listeInfoUser.get(0)).getHeight();
				float feet = ((UserEntry) listeInfoUser.get(0)).getHeightFt();
				float inches = ((UserEntry) listeInfoUser.get(0)).getHeightIn();
			
				// An objective of 0 means "no objective". This value turns off the gauge and the
				// goal-date calculation below.
				double objectifPoids = 0;
				List listeObjDate=WeightDao.listObjectivesByUser(1);
					if (listeObjDate.size() != 0) {
						 // The newest objective is the last in the list, and its value is stored
						 // as text and parsed here.
						 objectifPoids =Double.parseDouble(((GoalEntry) listeObjDate.get(listeObjDate.size() - 1)).getValue());
					}
					
					// Aucune donnée, dans ce cas on affiche l'absence de data
					if (weightEntries.size() == 0) {
						// A user with no weights gets the same reset and no-data layout as a
						// missing user.
						resetDisplay("listeData");
						showNoData();
					}
					
					else {
					
					LinearLayout Layout_no_data = (LinearLayout) getView().findViewById(
							R.id.Layout_no_data);
					LinearLayout layoutGraph = (LinearLayout) getView().findViewById(
							R.id.layoutGraph);

					// Swaps the no-data layout for the graph and makes the parameter button row
					// clickable again, since showNoData disables it.
					Layout_no_data.setVisibility(View.GONE);
					layoutGraph.setVisibility(View.VISIBLE);
					LinearLayout layout_param_courbe = (LinearLayout) getView().findViewById(
							R.id.layout_btn_param_courbe);
					layout_param_courbe.setClickable(true);

						// weightEntries is in ascending order, so its last element is the current
						// weight.
						double poidsActuel = weightEntries.get(weightEntries
								.size() - 1).getValue();
						double diff = 0;

						// With a single weight, diff stays 0. Example: 80.4 after 80.9 gives -0.5,
						// which is shown in green.
						if (weightEntries.size() >= 2) {
							diff = poidsActuel
									- weightEntries.get(weightEntries.size() - 2)
											.getValue();
						}

						// A gain is shown in red with a leading "+". A loss or no change is shown
						// in green.
						if (diff > 0) {
							TvPerte.setTextColor(getActivity().getResources().getColor(
									R.color.redDk));
							TvPerte.setText("+"
									+ WeightCalculator.formatNumber(diff, false, getString(R.string.separateur_nbr)));
						} else {
							TvPerte.setTextColor(getActivity().getResources().getColor(
									R.color.greenDk));
							TvPerte.setText(WeightCalculator.formatNumber(diff, false, getString(R.string.separateur_nbr)));
						}

						// Jauge
						if (objectifPoids != 0) {
							// The gauge start is the "objectif_debut" note value if one exists,
							// otherwise the first recorded weight.
							double start = 0;

							List noteObjStart = WeightDao.findNotesByType("objectif_debut",0);

							if (noteObjStart.size() > 0) {
								
								start = ((NoteRecord) noteObjStart.get(noteObjStart
										.size() - 1)).getValue();
							}
							else {
								List weightLi=	WeightDao.listDataAsc(Integer.valueOf(1));
									if (weightLi.size() >0)
										start = ((DataRecord) weightLi.get(0)).getValue();}
						
							float gaugePercent = 0;
							if (start != 0) {
								// Example: start 90, goal 80, current 87 gives (90 - 87) / (90 -
								// 80) × 100 = 30. If start equals the goal but current differs,
								// the division gives ±Infinity, which the clamp below turns into
								// 100 or 0. A start of 0 leaves the gauge at 0.
								gaugePercent = (float) ((start - poidsActuel) / (start - objectifPoids)) * 100;
							}

							// Clamped to 0–100 so that overshooting the goal or moving away from
							// it still gives valid layout weights. A start equal to the goal and
							// to the current weight (0 / 0) counts as reached.
							if (gaugePercent > 100 || Float.isNaN(gaugePercent)) {
								gaugePercent = 100;
							} else if (gaugePercent < 0) {
								gaugePercent = 0;
							}

							((LinearLayout) getView().findViewById(R.id.main_layout_jauge_obj))
									.setVisibility(View.VISIBLE);

							LinearLayout jaugeb = (LinearLayout) getView().findViewById(R.id.jaugeb);
							// The layout weights gaugePercent and 100 - gaugePercent split the gauge height
							// between the two bars. At gaugePercent 30 they are 30 and 70.
							jaugeb.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 0, gaugePercent));

							LinearLayout jaugeh = (LinearLayout) getView().findViewById(R.id.jaugeh);
							jaugeh.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - gaugePercent));

						} else {
							((LinearLayout) getView().findViewById(R.id.main_layout_jauge_obj))
									.setVisibility(View.GONE);

						}

					// The second argument to formatNumber is true here, as for the BMI and
					// body-fat values; the change shown above uses false.
					main_poids.setText(WeightCalculator.formatNumber(poidsActuel,true,getText(R.string.separateur_nbr).toString() ));

						// The unit comes from the last user row. 1 selects the kilogram labels,
						// and any other value selects the pound labels.
						int unit =	((UserEntry) listeInfoUser
							.get(listeInfoUser.size() - 1)).getUnitPreference();

					// Compute the BMI
					ImcResult imcBasicResult = WeightCalculator.computeBmi(getActivity(), poidsActuel, taille, feet, inches, unit);

					double imc = imcBasicResult.getValue();
					LinearLayout couleurIMC = (LinearLayout) getView().findViewById(R.id.couleurIMC);

					main_IMC.setTextColor(imcBasicResult.getColor());
					// SRC_ATOP paints the BMI colour over the shape wherever the shape is drawn,
					// leaving its transparent corners clear.
					PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
							int orientation = getResources().getConfiguration().orientation;
							Drawable shape = null;

						// Portrait and other orientations use different corner shapes for the
						// coloured box.
						if (orientation == Configuration.ORIENTATION_PORTRAIT) {
								shape = getResources().getDrawable(R.drawable.shape_corner_bl2_br0_tl2_tr0_strocke_2dp_purpledk_solid_purpledk);

							}
							
							else	shape = getResources().getDrawable(R.drawable.shape_corner_bl0_br0_tl0_tr0_strocke_2dp_purpledk_solid_purpledk);		
					
					shape.setColorFilter(imcBasicResult.getColor(), mode);

					// setBackground exists only from API 16 (Jelly Bean), so older devices use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						couleurIMC.setBackgroundDrawable(shape);
					} else {
						couleurIMC.setBackground(shape);
					}

					// The same unit text is reused in the zone and objective labels further down.
					String unite_kg = "";

					if (unit == 1) {
						unite_kg = getText(R.string.kg).toString();
						
						// Weight
						main_poids_unite.setText(unite_kg);

						// Difference
						main_poids_a_perdre_unite.setText(unite_kg);

						// Objective
						main_objectif_unite.setText(unite_kg);

						// Trend
						main_main_tendance_unite.setText(unite_kg
								+ getText(R.string.par_semaine).toString());

					} else {

						unite_kg = getText(R.string.livre).toString();
						
						// Weight
						main_poids_unite.setText(unite_kg );

						// Difference
						main_poids_a_perdre_unite.setText(unite_kg);

						// Objective
						main_objectif_unite.setText(unite_kg);

						// Trend
						main_main_tendance_unite.setText(unite_kg
								+ getText(R.string.par_semaine).toString());
					}

					
					main_IMC.setText(WeightCalculator.formatNumber(imc,true,getText(R.string.separateur_nbr).toString()));

					// IMG
					BodyFatResult imgResults = WeightCalculator.computeBodyFatResult(getActivity(), weightEntries.get(weightEntries.size() - 1).getValue(), taille, feet , inches,unit,1);

					// The body fat uses the newest weight and the same height and unit as the BMI.
					// Its colour tints the box and both text views below.
					main_IMG.setText(WeightCalculator.formatNumber(imgResults.getValue(), true , getText(R.string.separateur_nbr).toString()));
					
					 // background color for body fat
					LinearLayout couleurIMG = (LinearLayout) getView().findViewById(R.id.couleurIMG);
								
					 // A fresh drawable is fetched for the body-fat box before it is tinted with
					 // that colour.
					 if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						 shape = getResources().getDrawable(R.drawable.shape_corner_bl2_br0_tl2_tr0_strocke_2dp_purpledk_solid_purpledk);
						
					  }
					 
					 else	shape = getResources().getDrawable(R.drawable.shape_corner_bl0_br0_tl0_tr0_strocke_2dp_purpledk_solid_purpledk);
										 
							shape.setColorFilter(imgResults.getColor(), mode);

					


					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						couleurIMG.setBackgroundDrawable(shape);
					} else {
						couleurIMG.setBackground(shape);
					}

					
					
					
					TextView main_pourcentage = (TextView) getView().findViewById(
							R.id.main_pourcentage);
					
					main_IMG.setTextColor(imgResults.getColor());
					main_pourcentage.setTextColor(imgResults.getColor());
					
					

					// affichage des courbes
					List series = new ArrayList();

					// The main weight curve. Points are added in chartPoints order, which is
					// ascending date.
					Series curve = new Series(computeScaleFactors());
					
					// Populate the series with data from chartPoints
					for (int i = 0; i < chartPoints.length; i++) {
						curve.addPoint(chartPoints[i]);
					}
					
					// Apply user options to the created Serie
					// Set series color
					curve.setColor(Color.argb(255, 191, 171, 116));

					curve.setLineColor(Color.argb(255, 191, 171, 116)); // line
																		// color
					curve.setFillColor(Color.argb(255, 224, 222, 217));
					curve.setUsedForScaling(true);
					curve.setShowPoints(false);
					curve.setDashed(false);
					curve.prepare();

					// Mirrors the coloured-points checkbox onto the curve.
					if (ColorPointsCb.isChecked()) {
						curve.setColoredPoints(true);
					} else {
						curve.setColoredPoints(false);
					}

					// Histogram feature
					if (BareColored.isChecked()) {
						// With bars shown, the default Y scale drops from 0.9 to 0.85 and the
						// sport/food legend is turned on.
						curve.setShowBars(true);
						graphView.setEchelleYDefaut(0.85);
						graphView.setAfficherLegendeSportNouriture(true);
					} else {
						curve.setShowBars(false);
						graphView.setEchelleYDefaut(0.9);
						graphView.setAfficherLegendeSportNouriture(false);
					}

					// The weight curve is always the first series; the trend line may be added
					// after it.
					series.add(curve);

					List horizontalLines = new ArrayList();

					// Used for the limit values in labels: 52.5 becomes "52.50".
					DecimalFormat decimalFormat = new DecimalFormat("0.00");

					List zonnesY = new ArrayList();

					// Drawing zones for BMI
					if (checkZoneIMC.isChecked()) {

						// BMI zones: the first band runs from 0 up to zone 1's "max", and its
						// label line sits 10 below that value with alpha 0. Each later zone k (2
						// to 7) is a band from its "min" to its "max", with a line at the "min"
						// labelled with the text, a space, the value to two decimals and the unit.
						double y = WeightCalculator.computeWeightLimit(taille , feet,
								inches, 1, 1, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), 0, y, getResources()
								.getColor(R.color.purpleDk), 50));
						horizontalLines.add(createStyledLineSeries(computeScaleFactors(), y - 10,
								getResources().getColor(R.color.purpleDk), getText(
										R.string.anorexie).toString(), 0));

						// Maigreur
						double y2 = WeightCalculator.computeWeightLimit(taille, feet, inches, 1, 2, "min");
						double y3 = WeightCalculator.computeWeightLimit(taille, feet, inches, 1, 2, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), y2, y3,
								getResources().getColor(R.color.purple), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y2, getResources()
								.getColor(R.color.purple), getText(R.string.maigreur).toString()
								+ " " + decimalFormat.format(y2) + unite_kg));

						// Normal
						double y4 = WeightCalculator.computeWeightLimit(taille, feet, inches, 1, 3, "min");
						double y5 = WeightCalculator.computeWeightLimit(taille , feet, inches,1, 3, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), y4, y5,
								getResources().getColor(R.color.blue), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y4, getResources()
								.getColor(R.color.blue), getText(R.string.norme).toString() + " "
								+ decimalFormat.format(y4) + unite_kg));

						// Embonpoint
						double y6 = WeightCalculator.computeWeightLimit(taille, feet, inches, 1, 4, "min");
						double y7 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 4, "max");
						zonnesY.add(createFilledSeries(computeScaleFactors(), y6, y7,
								getResources().getColor(R.color.orange), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y6, getResources()
								.getColor(R.color.orange), getText(R.string.surcharge_ponderale)
								.toString() + " " + decimalFormat.format(y6) + unite_kg));

						// OM
						double y8 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 5, "min");
						double y9 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 5, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), y8, y9,
								getResources().getColor(R.color.orangeDk), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y8, getResources()
								.getColor(R.color.orangeDk), getText(R.string.obesite_moderee)
								.toString() + " " + decimalFormat.format(y8) + unite_kg));

						// OMy
						double y10 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 6, "min");
						double y11 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 6, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), y10, y11,
								getResources().getColor(R.color.red), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y10, getResources()
								.getColor(R.color.red), getText(R.string.obesite_moyenne)
								.toString() + " " + decimalFormat.format(y10) + unite_kg));

						// OS
						double y12 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 7, "min");
						double y13 = WeightCalculator.computeWeightLimit(taille , feet, inches, 1, 7, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), y12, y13,
								getResources().getColor(R.color.redDk), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y12, getResources()
								.getColor(R.color.redDk), getText(R.string.obesite_severe)
								.toString() + " " + decimalFormat.format(y12) + unite_kg));

					}

					// Zones IMG
					if (checkZoneIMG.isChecked()) {

						// Too thin
						double y = WeightCalculator.computeFatLimit(1, 1, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), 0, y, getResources()
								.getColor(R.color.purple), 50));
						horizontalLines.add(createStyledLineSeries(computeScaleFactors(), y - 10,
								getResources().getColor(R.color.purple), getText(
										R.string.trop_maigre).toString(), 0));

						// Normal
						double y2 = WeightCalculator.computeFatLimit(1, 2, "min");
						double y3 = WeightCalculator.computeFatLimit(1, 2, "max");

						zonnesY.add(createFilledSeries(computeScaleFactors(), y2, y3,
								getResources().getColor(R.color.blue), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y2, getResources()
								.getColor(R.color.blue), getText(R.string.norme).toString() + " "
								+ decimalFormat.format(y2) + unite_kg));

						// Excessive fat
						double y4 = WeightCalculator.computeFatLimit(1, 3, "min");
						// The last body-fat band has no computed top, so 300 is used as its upper
						// edge.
						double y5 = 300;
						zonnesY.add(createFilledSeries(computeScaleFactors(), y4, y5,
								getResources().getColor(R.color.red), 50));
						horizontalLines.add(createLineSeries(computeScaleFactors(), y4, getResources()
								.getColor(R.color.red), getText(R.string.trop_de_graisse)
								.toString() + " " + decimalFormat.format(y4) + unite_kg));

					}

					TextView echeanceTv = (TextView) getView().findViewById(R.id.echeance);
					TextView tendanceTv = (TextView) getView().findViewById(R.id.main_tendance);

					// A trend needs at least two points on the curve; otherwise both trend and
					// goal date show "-".
					if (curve.getPoints().size() > 1) {

						// The renderer is used here only for its averageOver calculation on the
						// curve's segments.
						SeriesRenderer s = new SeriesRenderer();

						double lastdate = weightEntries.get(weightEntries
								.size() - 1).getDate();
						
						// get weights, on the last "nbDaysAverage"
						DataPoint dataPoint1 = s.averageOver(lastdate, curve.getSegments(),-nbDaysAverage);
						// A second moving average is taken one hour (3,600,000 ms) before the last
						// weight, and the slope between the two averages is weight per
						// millisecond. Example: if the two points lie 3,600,000 ms apart and the
						// later one is 0.01 lower, slope × 604,800,000 ms per week gives -1.68,
						// shown as "-1.7".
						DataPoint dataPoint2 = s.averageOver(lastdate - 3600000, curve.getSegments(),-nbDaysAverage);
					
						// Slope
						double slope = (dataPoint2.getY() - dataPoint1.getY())
								/ (dataPoint2.getX() - dataPoint1.getX());
						
						// Origin
						double b = dataPoint2.getY() - (slope * dataPoint2.getX());

						// End point of the trend line
						DataPoint finalObjectPoint = null;
						String echeanceTVString = "";
						String TendanceTVString = "";

						// Trend per week, rounded when the text is too long
						String stringValue = new DecimalFormat("0.0")
								.format(slope * 604800000);
						// Five or more characters means the one-decimal text is long, for example
						// 123.4 gives "123.4". It is then shown rounded to the nearest whole
						// number, so 123.4 becomes 123 and -12.3 becomes -12. "12.3" has four
						// characters and keeps its decimal. A minus sign counts toward the length.
						if (stringValue.length() >= 5) {
							TendanceTVString = WeightCalculator.formatNumber(Math.round(slope * 604800000), true, getText(R.string.separateur_nbr).toString());
							tendanceTv.setText(TendanceTVString);
						} else {
							TendanceTVString = WeightCalculator.formatNumber((slope * 604800000),true,getText(R.string.separateur_nbr).toString());
							tendanceTv.setText(TendanceTVString);
						}
						// The trend text, as displayed, is stored under "tendance" with
						// saveHistoryEntry.
						saveHistoryEntry("tendance", TendanceTVString);

						// if there is a trend, compute the date the objective is reached
						if (slope != 0 && objectifPoids != 0) {
															
							// Solves objectifPoids = slope × x + b for x, the date in ms where the
							// trend line meets the goal. With the goal 2 below the trend and a
							// slope of -0.5 per week, goalDate falls four weeks (2,419,200,000 ms) after
							// the trend's reference date.
							double goalDate = (objectifPoids - b) / slope;

							// 31,536,000,000 ms is 365 days. When the goal date is further away
							// than that, the trend line stops 5 days (432,000,000 ms) after the
							// last weight, and the text shows the date plus "+365" and the days
							// label.
							if ((goalDate - lastdate) > 31536000000d) {

								// More than one year away: the trend line stops 5 days after the last weight
								long moyenneDateLast = (long) lastdate
										+ (((long) 1000 * 60 * 60 * 24) * 5);
								double poidsMoyenneLast = moyenneDateLast
										* slope + b;

								finalObjectPoint = new DataPoint(
										moyenneDateLast, poidsMoyenneLast);

								echeanceTVString = DateUtils.formatDateWithPattern(Long.valueOf((long) (goalDate)),"dd/MM/yyyy")+ "\n+365 "+ getString(R.string.NbJ);
								echeanceTv.setText(echeanceTVString);

							}

							// Objective already passed
							else if (goalDate < lastdate) {
								// A goal date before the last weight gives " - " and the same
								// 5-day trend line end.
								long moyenneDateLast = (long) lastdate + (((long) 1000 * 60 * 60 * 24) * 5);
								double poidsMoyenneLast = moyenneDateLast* slope + b;
								finalObjectPoint = new DataPoint(
										moyenneDateLast, poidsMoyenneLast);
								echeanceTv.setText(" - ");
								echeanceTVString = " - ";

							} else {

								// A goal within a year ends the trend line exactly on the goal.
								// The label shows formatDate plus the time remaining, while the
								// saved text uses the dd/MM/yyyy pattern.
								String dateEcheance = DateUtils.formatDate(Long.valueOf((long) goalDate));
								
								finalObjectPoint = new DataPoint(
										goalDate, objectifPoids);

								dateEcheance = dateEcheance + "\n"+ WeightCalculator.formatAge(goalDate - lastdate, getActivity());

								echeanceTVString = DateUtils.formatDateWithPattern(Long.valueOf((long) (goalDate)), "dd/MM/yyyy") + "\n" + WeightCalculator.formatAge(goalDate - lastdate, getActivity());
								echeanceTv.setText(dateEcheance);

							}
							
							// The goal-date text is saved only when both a slope and an objective
							// exist.
							saveHistoryEntry("echeance", echeanceTVString);
						}

						else {
							// With a flat trend or no objective, the line still runs 5 days past
							// the last weight along slope × x + b.
							echeanceTv.setText("-");

							long moyenneDateLast = (long) lastdate + (((long) 1000 * 60 * 60 * 24) * 5);
							double poidsMoyenneLast = moyenneDateLast * slope + b;
							finalObjectPoint = new DataPoint(
									moyenneDateLast, poidsMoyenneLast);
						}

						// Moving average display on the graph
						if (checkMoyenne.isChecked()) {
							
							// The trend line joins the latest moving-average point to
							// finalObjectPoint. Unlike the weight curve, it is flagged as not used
							// for scaling.
							Series courbeMoyenne = new Series(computeScaleFactors());
							courbeMoyenne.addPoint(dataPoint1);
							courbeMoyenne.addPoint(finalObjectPoint);

							// Trend line color
							courbeMoyenne.setColor(Color.argb(255, 153, 51, 204));

							courbeMoyenne.setUsedForScaling(false);
							courbeMoyenne.setShowPoints(false);
							courbeMoyenne.setShowValues(false);
							courbeMoyenne.setShowMarkers(false);
							courbeMoyenne.setDashed(true);
							courbeMoyenne.setEmphasized(false);
							series.add(courbeMoyenne);
						}
					}

					else {
						tendanceTv.setText("-");
						echeanceTv.setText("-");
					}

					// Objective display on the graph
					if (checkObjectif.isChecked() && listeObjDate.size() > 0) {

						// The objective line differs from the zone lines by its line style 1,
						// emphasis and left-side label.
						Series objectiveLine = new Series(computeScaleFactors());

						objectiveLine.addPoint(new DataPoint(0, objectifPoids));
						objectiveLine.setColor(getResources().getColor(R.color.blueDk));
						objectiveLine.setLineColor(getResources().getColor(R.color.blueDk));
						objectiveLine.setFillColor(getResources().getColor(R.color.blueDk));
						objectiveLine.setUsedForScaling(true);
						objectiveLine.setShowPoints(false); // hide points
						objectiveLine.setDashed(true);
						objectiveLine.setLabel(getText(R.string.objectif).toString() + " "
								+ decimalFormat.format(objectifPoids) + unite_kg);
						objectiveLine.setLabelColor(getResources().getColor(R.color.blueDk));
						objectiveLine.setLineStyle(1);
						objectiveLine.setEmphasized(true);
						objectiveLine.setLabelLeft(true);

						horizontalLines.add(objectiveLine);
					}

					else {
						// Without any objective the checkbox is unchecked, so onPause stores
						// "false" for it.
						if (listeObjDate.size() == 0) {
							checkObjectif.setChecked(false);

						}
					}

					// All lists are handed to the view before startDrawing, which ends the
					// stopDrawing at the top of this method.
					graphView.setzonnesY(zonnesY);
					graphView.setlistDroiteHorizontal(horizontalLines);

					graphView.setcourbes(series);

					graphView.setReactionAuTouch(reactionOnTouch);

					graphView.setAxisLabel("", "");
					// A checked Y box unlocks the axis, since the lock is set to the inverse of
					// the box.
					graphView.setLockY(!checkY.isChecked());
					graphView.requestRedraw();
					graphView.setMoyenneMobileActive(checkMoyenne.isChecked());
					
					// The window is passed as a negative day count, as in the averageOver calls
					// above.
					graphView.setMoyenneMobileNombreDeJours(-nbDaysAverage);
					graphView.setnombredeJourSurLeGraph(nbDaysOnScreen);
					graphView.startDrawing();

					// The objectives are read again for the text boxes. The newest value is shown
					// as stored text and then parsed for the difference.
					listeObjDate=WeightDao.listObjectivesByUser(1);

					if (listeObjDate.size() != 0) {
						main_poids_objectif.setText(((GoalEntry) listeObjDate.get(listeObjDate.size() - 1)).getValue());
							double objectif = Double.parseDouble(((GoalEntry) listeObjDate.get(listeObjDate.size() - 1)).getValue());
						// The difference is shown as an absolute value under "aperdre" when above
						// the goal, and "agagner" otherwise. Example: 85 against a goal of 80
						// shows 5 to lose.
						if (poidsActuel > 0) {
							double diffObjectif = poidsActuel - objectif;

							if (diffObjectif > 0) {
								main_label_diff_poids.setText(getText(R.string.aperdre).toString());
							} else {
								main_label_diff_poids.setText(getText(R.string.agagner).toString());
							}

							main_diff_poids.setText(WeightCalculator.formatNumber(Math.abs(diffObjectif),true,getText(R.string.separateur_nbr).toString()));

						}
					}

					else {
						// Without an objective, both boxes show "-" and the label falls back to
						// "aperdre".
						main_diff_poids.setText("-");
						main_label_diff_poids.setText(getText(R.string.aperdre).toString());
						main_poids_objectif.setText("-");
					}
				}
			}
		}

	/**
	 * Show the comment layout
	 */
	public void showComment() {
		
		// Fades the comment layout in over 500 ms and shows it, then disables the summary boxes
		// until hideComment runs. Exceptions are swallowed as in hideComment.
		try {
			LinearLayout LayoutCommentaire = (LinearLayout) getView().findViewById(
					R.id.LayoutCommentaire);

			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0, 1);
			animation.setDuration(500);
			set.addAnimation(animation);

			LayoutAnimationController controller = new LayoutAnimationController(
					set, 0.25f);

			LayoutCommentaire.setLayoutAnimation(controller);
			LayoutCommentaire.startAnimation(animation);
			LayoutCommentaire.setVisibility(View.VISIBLE);

			disableClicks();
		} catch (Exception ex) {
		}
	}

	/**
	 * Reset the display
	 * 
	 * @param from caller
	 */
	public void resetDisplay(String from) {
		// Puts "-" and dark gray into every summary box. It does not touch the layouts; callers
		// follow it with showNoData.
		TextView main_poids = (TextView) getView().findViewById(R.id.main_poids);
		TextView main_diff_poids = (TextView) getView().findViewById(R.id.main_diff_poids);
		TextView main_label_diff_poids = (TextView) getView().findViewById(
				R.id.main_label_diff_poids);
		TextView main_poids_objectif = (TextView) getView().findViewById(
				R.id.main_poids_objectif);
		TextView main_IMC = (TextView) getView().findViewById(R.id.main_IMC);
		TextView main_IMG = (TextView) getView().findViewById(R.id.main_IMG);
		TextView main_tendance = (TextView) getView().findViewById(R.id.main_tendance);
		TextView main_pourcentage = (TextView) getView().findViewById(
				R.id.main_pourcentage);

		main_poids.setText("-");
		main_diff_poids.setText("-");
		main_label_diff_poids.setText(getText(R.string.aperdre).toString());
		main_poids_objectif.setText("-");

		// IMC
		main_IMC.setText("-");
		main_IMC.setTextColor(getResources().getColor(R.color.dkgray));
		// IMG
		main_IMG.setText("-");
		main_IMG.setTextColor(getResources().getColor(R.color.dkgray));

		main_pourcentage.setTextColor(getResources().getColor(R.color.dkgray));

		main_tendance.setText("-");

		// Clearing graphView makes the next initGraph look the view up again.
		graphView = null;
	}


	/**
	 * Save trend, goal and goal reach date history
	 * @param key
	 * @param value
	 */
	public void saveHistoryEntry(String key, String value) {
		// Uses the key of the first row of user 1, so at least one user must exist; refreshDisplay
		// calls it only in that branch. Every stored parameter whose name equals key is
		// overwritten with value under its own key; a new entry is inserted only when none
		// matched.
		List list = WeightDao.findUsers(Integer.valueOf(1));
		List ListDonneesInfos = WeightDao.listParametersByUser(Integer.valueOf(1));
		ParameterEntry histoObj = new ParameterEntry(
				((UserEntry) list.get(0)).getKey(), key,
				value);
		boolean majHisto = false;

		for (int i = 0; i < ListDonneesInfos.size(); i++) {
			if (((ParameterEntry) (ListDonneesInfos.get(i))).getName().equals(key)) {
				histoObj.setKey(((ParameterEntry) ListDonneesInfos.get(i)).getKey()); // set histo
				// key
				WeightDao.updateParameter(histoObj);
				majHisto = true;
			}
		}

		if (!majHisto)
			WeightDao.insertParameter(histoObj);
	}

	// ///////////////////////////////////////////////////////

	/**
	 * dissimuler les parametres de la courbe
	 */
	public void hideCurveParams() {
		LinearLayout layout_param_courbe = (LinearLayout) getView().findViewById(
				R.id.layout_param_courbe);
		ImageView gearV = (ImageView) getView().findViewById(R.id.gear);

		// Fades out and slides right by the panel's own width, both over 500 ms, before the panel
		// is set to GONE. The gear then turns green.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);

		layout_param_courbe.setLayoutAnimation(controller);
		layout_param_courbe.startAnimation(set);
		layout_param_courbe.setVisibility(View.GONE);
		gearV.setImageResource(R.drawable.ic_gear_green);
	}

	/**
	 * Montrer les paramètres de la courbe
	 */
	public void showCurveParams() {
		LinearLayout layout_param_courbe = (LinearLayout) getView().findViewById(
				R.id.layout_param_courbe);
		ImageView gearV = (ImageView) getView().findViewById(R.id.gear);

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		set.addAnimation(animation);

		// Mirror of hideCurveParams: the panel slides in from one width to the right and the gear
		// turns red. The layout itself is started with the slide, the last animation assigned to
		// animation.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);

		layout_param_courbe.setLayoutAnimation(controller);
		layout_param_courbe.startAnimation(animation);
		layout_param_courbe.setVisibility(View.VISIBLE);
		gearV.setImageResource(R.drawable.ic_red_gear);
	}

	// ////////////////////////////////////////////////////////

	/**
	 * Afficher la fenetre de modification du regroupement glissant
	 */
	public void showMoyenneDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(getText(R.string.moyenne_mobile).toString());

		// The range "(1 - 100)" is only shown in the message. The input is limited to digits and
		// at most 3 characters, so it can hold up to 999.
		alert.setMessage(getText(R.string.nb_jours_moyenne_mobile).toString()
				+ "\n(1 - 100)");

		EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The size is in pixels: 50 wide, 30 high.
		input.setLayoutParams(new ActionBar.LayoutParams(50, 30));
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(3);
		input.setFilters(FilterArray);

		alert.setView(input);

		// The listener receives both this fragment and the input field, which it reads when Ok is
		// pressed.
		alert.setPositiveButton("Ok", new MovingAverageDaysListener(this, input));

		alert.setNegativeButton(getText(R.string.annuler).toString(),
				new CancelDialogListener(this));

		alert.show();
	}

	/**
	 * Afficher la fenetre de modification du nombre de jours sur l'écran
	 */
	public void showScreenDaysDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(getText(R.string.nb_jours_on_screen_dialog_title).toString());

		// The message shows the range 0 to 360. The input is limited the same way as in the
		// moving-average dialog.
		alert.setMessage(getText(R.string.nb_jours_moyenne_mobile).toString()
				+ "\n(0 - 360\n" + getString(R.string.nb_jours_on_screen_txt) + " )");

		EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setLayoutParams(new ActionBar.LayoutParams(50, 30));
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(3);
		input.setFilters(FilterArray);

		alert.setView(input);

		alert.setPositiveButton("Ok", new ScreenDaysListener(this, input));

		alert.setNegativeButton(getText(R.string.annuler).toString(),
				new DismissDialogListener(this));

		alert.show();
	}

	/**
	 * Afficher la fenetre de modification de la taille des echelles
	 */
	public void showScaleDialog() {
		// The scale and curve-size dialogs call the empty onBeforeDialog hook first.
		onBeforeDialog();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(getText(R.string.taille_echelle).toString());

		alert.setMessage(getText(R.string.taille_echelle_txt).toString()
				+ "\n(0.5 - 3)");

		EditText input = new EditText(getActivity());
		// Decimals are allowed, and 3 characters fit values such as "0.5" or "2.5" from the shown
		// range.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setLayoutParams(new ActionBar.LayoutParams(50, 30));
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(3);
		input.setFilters(FilterArray);

		alert.setView(input);

		alert.setPositiveButton("Ok", new ScaleSizeListener(this, input));

		alert.setNegativeButton(getText(R.string.annuler).toString(),
				new ScaleCancelListener(this));

		alert.show();
	}

	/**
	 * Afficher la fenetre de modification de la taille de la courbe
	 */
	public void showCurveSizeDialog() {
		// Same input rules as the scale dialog. Ok hands the field to CurveSizeListener.
		onBeforeDialog();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(getText(R.string.taille_courbe).toString());

		alert.setMessage(getText(R.string.taille_courbe_txt).toString()
				+ "\n(0.5 - 3)");

		EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setLayoutParams(new ActionBar.LayoutParams(50, 30));
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(3);
		input.setFilters(FilterArray);

		alert.setView(input);

		alert.setPositiveButton("Ok", new CurveSizeListener(this, input));

		alert.setNegativeButton(getText(R.string.annuler).toString(),
				new CurveSizeCancelListener(this));

		alert.show();
	}

	/**
	 * Show the no data layout and hide the graph
	 * 
	 */

	public void showNoData() {

		// The parameter button row is made unclickable, then the same variable is reused for the
		// parameter panel itself.
		LinearLayout layout_param_courbe = (LinearLayout) getView().findViewById(
				R.id.layout_btn_param_courbe);
		layout_param_courbe.setClickable(false);
		ImageView gearV = (ImageView) getView().findViewById(R.id.gear);

		layout_param_courbe = (LinearLayout) getView().findViewById(
				R.id.layout_param_courbe);
		LinearLayout Layout_no_data = (LinearLayout) getView().findViewById(
				R.id.Layout_no_data);
		LinearLayout layoutGraph = (LinearLayout) getView().findViewById(
				R.id.layoutGraph);
		LinearLayout main_layout_jauge_obj = (LinearLayout) getView().findViewById(
				R.id.main_layout_jauge_obj);
		LinearLayout loadgraph = (LinearLayout) getView().findViewById(
				R.id.loadgraph);

		// Hides the gear, the parameter panel, the graph, the loading layout and the gauge, and
		// shows only the no-data layout.
		gearV.setVisibility(View.GONE);
		layout_param_courbe.setVisibility(View.GONE);
		Layout_no_data.setVisibility(View.VISIBLE);
		layoutGraph.setVisibility(View.GONE);
		loadgraph.setVisibility(View.GONE);
		main_layout_jauge_obj.setVisibility(View.GONE);
	}

	public void redrawGraph() {
		// graphView must be set, meaning after initGraph and before any resetDisplay.
		graphView.requestRedraw();
	}

	/**
	 * Consider density pixel to use the appropriate curve and scale size
	 * @return
	 */
	public float[] computeScaleFactors() {
		// result[0] is the curve size and result[1] the scale size. Stored values must parse as
		// floats. A stored 0 or missing value picks the default of the density bucket: below 2
		// gives 1, 2 to 2.5 gives 1.5, 2.5 to 3.5 gives 2, 3.5 and above gives 2.5.
		float[] result = new float[2];

		scaleSize = Float.parseFloat(loadStringSetting("taille_echelle","0"));
		curveSize = Float.parseFloat(loadStringSetting("taille_courbe", "0"));

		float density = getResources().getDisplayMetrics().density;

		if (0 <= density && density < 2) {
			// MDPI
			if (scaleSize == 0) {
				result[1] = 1f;
				scaleSize = 1f;
			} else
				result[1] = scaleSize;
			if (curveSize == 0) {
				result[0] = 1f;
				curveSize = 1f;
			} else
				result[0] = curveSize;
		}

		// The buckets do not overlap, so for any density of 0 or more exactly one of them sets the
		// result. Example: density 3.0 with nothing stored gives {2, 2}; with taille_echelle
		// stored as "1.2" it gives {2, 1.2}.
		if (2 <= density && density < 2.5) {
			// HDPI
			if (scaleSize == 0) {
				result[1] = 1.5f;
				scaleSize = 1.5f;
			} else
				result[1] = scaleSize;
			if (curveSize == 0) {
				result[0] = 1.5f;
				curveSize = 1.5f;
			} else
				result[0] = curveSize;
		}

		if (2.5 <= density && density < 3.5) {
			// XHDPI
			if (scaleSize == 0) {
				result[1] = 2f;
				scaleSize = 2f;
			} else
				result[1] = scaleSize;
			if (curveSize == 0) {
				result[0] = 2f;
				curveSize = 2f;
			} else
				result[0] = curveSize;
		}

		if (3.5 <= density) {
			// XXHDPI
			if (scaleSize == 0) {
				result[1] = 2.5f;
				scaleSize = 2.5f;
			} else
				result[1] = scaleSize;
			if (curveSize == 0) {
				result[0] = 2.5f;
				curveSize = 2.5f;
			} else
				result[0] = curveSize;
		}

		return result;
	}

	/**
	 * Called at the start of the scale and curve-size dialogs. onBeforeSave (below) runs first in
	 * onPause.
	 */
	public void onBeforeDialog() {
		// Leave Empty for now
	}

	public void onBeforeSave() {
		// Leave Empty for now
	}

	public void onDialogHook() {
		// Leave Empty for now
	}
	
	
	///////////////////////////////////////////////
	///////////////////////////////////////////////
	//
	//		These methods control the fragment life cycle
	//
	////////////////////////////////////////////////
	////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties the fragment to its host activity; a host without the interface fails at
        // attach time with the rethrown exception.
        try {
            // The host activity must implement MainFragmentCallbacks. loadData reports failure through it.
            callback = (MainFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        hostActivity = getActivity();

        return rootView;
    }

	@Override
	public void onPause() {
		// Every checkbox state and every setting text box is stored as a note string. setupViews
		// and computeScaleFactors read these back on the next resume.
		onBeforeSave();

		CheckBox checkObjectif = (CheckBox) getView().findViewById(R.id.main_check_objectif);
		saveNote("check_objectif", String.valueOf(checkObjectif.isChecked()));

		CheckBox checkMoyenne = (CheckBox) getView().findViewById(R.id.main_check_moyenne);
		saveNote("check_moyenne_mobile",String.valueOf(checkMoyenne.isChecked()));

		CheckBox checkY = (CheckBox) getView().findViewById(R.id.main_check_Y);
		saveNote("check_Y", String.valueOf(checkY.isChecked()));

		CheckBox checkZoneIMC = (CheckBox) getView().findViewById(R.id.main_check_zones_IMC);
		saveNote("check_zones_IMC", String.valueOf(checkZoneIMC.isChecked()));

		CheckBox checkZoneIMG = (CheckBox) getView().findViewById(R.id.main_check_zones_IMG);
		saveNote("check_zones_IMG", String.valueOf(checkZoneIMG.isChecked()));

		CheckBox ColorPoint = (CheckBox) getView().findViewById(R.id.ColorPointsCb);
		saveNote("ColorPointsCb", String.valueOf(ColorPoint.isChecked()));

		CheckBox BareColored = (CheckBox) getView().findViewById(R.id.histo);
		saveNote("BareColored", String.valueOf(BareColored.isChecked()));

		EditText ET_nb_jours_moy_mobile = (EditText) getView().findViewById(R.id.ET_nb_jours_moy_mobile);
		// The text boxes are stored exactly as shown, so their text must stay parseable for
		// Integer.parseInt and Float.parseFloat on the next resume.
		saveNote("nb_jour_moyenne", ET_nb_jours_moy_mobile.getText().toString());

		EditText nb_jour_screen = (EditText) getView().findViewById(R.id.nb_jour_screen);
		saveNote("nb_jour_on_screen", nb_jour_screen.getText().toString());

		EditText main_echelle_echelle = (EditText) getView().findViewById(R.id.main_echelle_echelle);
		saveNote("taille_echelle", main_echelle_echelle.getText().toString());

		EditText main_echelle_courbe = (EditText) getView().findViewById(R.id.main_echelle_courbe);
		saveNote("taille_courbe", main_echelle_courbe.getText().toString());

		// Drawing stops before the fragment pauses. onResume starts it again through loadData and
		// refreshDisplay.
		if (graphView != null)
			graphView.stopDrawing();
		
		// Clear toast message
		cancelToast();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Order matters. initGraph sets graphView, setupViews restores settings and sizes, and
		// loadData builds chartPoints before calling refreshDisplay, which needs both.
		initGraph();
		setupViews();
		loadData();
		}

	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
	
	public void enableClicks(){
		LinearLayout layout_imc_poids = (LinearLayout) getView().findViewById(R.id.layout_imc);
		LinearLayout layout_img_poids = (LinearLayout) getView().findViewById(R.id.layout_img);

		LinearLayout layout_poids = (LinearLayout) getView().findViewById(R.id.layout_poids);
		
		LinearLayout layout_objectif = (LinearLayout) getView().findViewById(R.id.layout_objectif);
	
		LinearLayout layout_a_perdre = (LinearLayout) getView().findViewById(R.id.layout_a_perdre);
	
		LinearLayout layout_tendance = (LinearLayout) getView().findViewById(R.id.layout_tendance);
		
		LinearLayout laybout_echeance = (LinearLayout) getView().findViewById(R.id.layout_echeance);
		
			// Outside portrait, the BMI / BFP and weight boxes are handled too
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
			{
			layout_imc_poids.setClickable(true);
			layout_img_poids.setClickable(true);
			
			layout_poids.setClickable(true);
			layout_objectif.setClickable(true);
			layout_a_perdre.setClickable(true);
			layout_tendance.setClickable(true);
			laybout_echeance.setClickable(true);
			}
			
			else
			{
				layout_objectif.setClickable(true);
				layout_a_perdre.setClickable(true);
				layout_tendance.setClickable(true);
				laybout_echeance.setClickable(true);
			}
	}
	
	public void disableClicks(){
		LinearLayout layout_imc_poids = (LinearLayout) getView().findViewById(R.id.layout_imc);
		LinearLayout layout_img_poids = (LinearLayout) getView().findViewById(R.id.layout_img);

		LinearLayout layout_poids = (LinearLayout) getView().findViewById(R.id.layout_poids);
		
		LinearLayout layout_objectif = (LinearLayout) getView().findViewById(R.id.layout_objectif);
	
		LinearLayout layout_a_perdre = (LinearLayout) getView().findViewById(R.id.layout_a_perdre);
	
		LinearLayout layout_tendance = (LinearLayout) getView().findViewById(R.id.layout_tendance);
		
		LinearLayout laybout_echeance = (LinearLayout) getView().findViewById(R.id.layout_echeance);
		
			// Outside portrait, the BMI / BFP and weight boxes are handled too
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
			{
			layout_imc_poids.setClickable(false);
			layout_img_poids.setClickable(false);
			
			layout_poids.setClickable(false);
			layout_objectif.setClickable(false);
			layout_a_perdre.setClickable(false);
			layout_tendance.setClickable(false);
			laybout_echeance.setClickable(false);
			} 
			
			else
			{
				layout_objectif.setClickable(false);
				layout_a_perdre.setClickable(false);
				layout_tendance.setClickable(false);
				laybout_echeance.setClickable(false);
			}
	}
	
}

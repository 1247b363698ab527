/*
 * Checks the app's outward links from the main screen, treating started intents as the result,
 * since Robolectric records them instead of launching anything. Each test starts MainActivity,
 * triggers a menu item or drawer row, and reads the intent it queued. Some tests then build the
 * target activity from that intent and check what it does: the info mail chooser, the help
 * WebView, the purchase screen's billing error. The store test changes package-manager state
 * partway through, so its two checks must run in that order.
 */
package b3c.weighttracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import b3c.weighttracker.data.WeightDao;
import b3c.weighttracker.data.UserEntry;

@RunWith(RobolectricTestRunner.class)
public class InfoHelpPurchaseTest {

	private MainActivity startMain() {
		// setup() runs create, start and resume, so the drawer and options menu exist before any
		// click.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the drawer row at this position and returns the intent it started. */
	private Intent clickDrawer(MainActivity main, int position) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// The view argument is null and the id equals the position, so the drawer's listener must
		// work from the position alone.
		drawer.performItemClick(null, position, position);
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
		// only the next launch.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void infoOpensFromTheMenuAndItsButtonWritesToTheAppsMail() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.info);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Info.class.getName(), opened.getComponent().getClassName());

		Info info = Robolectric.buildActivity(Info.class, opened).setup().get();
		info.findViewById(R.id.info_mail).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the mail fields are
		// read from the inner intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(info.getString(R.string.mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("[Suivi de poids] - Remarque", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void helpOpensTheHelpUrlInTheBrowserAndAideShowsItInItsWebView() {
		MainActivity main = startMain();
		String url = main.getString(R.string.httpAide);
		// Row 6 and the Aide menu item must produce the same ACTION_VIEW intent on the same URL.
		Intent view = clickDrawer(main, 6);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
		shadowOf(main).clickMenuItem(R.id.Aide);
		assertEquals(Uri.parse(url), shadowOf(main).getNextStartedActivity().getData());

		Aide aide = Robolectric.buildActivity(Aide.class).setup().get();
		// The shadow's last loaded URL shows that Aide passed the resource string to its WebView
		// unchanged.
		assertEquals(url, shadowOf((WebView) aide.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void removeAdsOpensUnpaidAndBuyEndsInTheUnavailableError() {
		MainActivity main = startMain();
		WeightDao.insertUser(new UserEntry("user1", 0L, 175.0, 1, "femme", 0f, 0f));
		shadowOf(main).clickMenuItem(R.id.achat_suppr_pub);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(InAppPurchaseActivity.class.getName(), opened.getComponent().getClassName());

		// Setup and inventory answer with no purchase and raise no alert over the first-run dialog.
		AlertDialog firstRun = ShadowAlertDialog.getLatestAlertDialog();
		// Passing the captured intent builds the purchase screen with the extras MainActivity
		// sent.
		InAppPurchaseActivity purchase = Robolectric.buildActivity(InAppPurchaseActivity.class, opened).setup().get();
		// assertSame holds only if building the activity created no new dialog; a new one would
		// replace the latest.
		assertSame(firstRun, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(purchase.subscriptionChecked);
		// The Buy button, registered by the layout's onClick.
		((ViewGroup) purchase.findViewById(R.id.AdMobLayout_backup).getParent()).getChildAt(2).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error: Error purchasing: Billing unavailable", shadowOf(alert).getMessage());
		// subscriptionChecked stays false both before and after the failed purchase.
		assertFalse(purchase.subscriptionChecked);
	}

	@Test
	public void rateTheAppOpensTheStoreOrElseItsWebPage() {
		MainActivity main = startMain();
		String id = main.getPackageName();
		// With activity checking off, the market intent is started as it is, so row 11 yields the
		// market URI.
		assertEquals(Uri.parse("market://details?id=" + id), clickDrawer(main, 11).getData());

		// No store app answers: the web address is opened instead.
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + id);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web URL gets a resolver, so the fallback launch succeeds and becomes the next
		// started intent.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		assertEquals(web, clickDrawer(main, 11).getData());
	}
}

/*
 * Screen that sells the ad-removal in-app product. onCreate loads the layout and shows or hides
 * the AdMob banner according to string resources. It then builds an IabHelper and starts its setup
 * with a BillingSetupListener. Each of the setup, inventory, purchase and consume listeners
 * receives this activity. The purchase button calls achat_suppr_pub, which starts the purchase
 * flow with purchaseListener. onDestroy releases the helper, and onStop broadcasts a widget
 * refresh so the home-screen widget redraws after this screen is left.
 */
package b3c.weighttracker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import b3c.billing.ConsumeListener;
import b3c.billing.IabHelper;
import b3c.billing.Purchase;
import b3c.billing.PurchaseListener;
import b3c.billing.SetupListener;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class InAppPurchaseActivity extends Activity {
	public Activity activity = this;
	Context context = this;
	boolean busy = false;
	boolean billingAvailable = false;
	boolean purchaseDone = false;
	String status = "RAS";
	boolean errorMessage = false;
	IabHelper billingHelper;
	String logTag="Billing";
	boolean subscriptionChecked = false;
	boolean inventoryLoaded=false;
	
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.achat_in_app);
		// The banner container is hidden only when pub_visible is exactly "false". Any other value
		// adds a banner and loads an ad into it.
		LinearLayout adMobLayout = (LinearLayout) findViewById(R.id.AdMobLayout_backup);
		adMobLayout.setVisibility(View.VISIBLE);

		if(getString(R.string.pub_visible).toString().equals("false")) {
			adMobLayout.setVisibility(View.GONE);
		}
		else {
			adMobLayout.setVisibility(View.VISIBLE);
			// Create the adView
			adView = new AdView(this, AdSize.BANNER, getString(R.string.pub_id).toString());

			// Create an ad request.
			AdRequest adRequest = new AdRequest();
			// When pub_test is "true", the emulator and the two device IDs from resources are
			// registered as test devices, so they receive test ads.
			if(getString(R.string.pub_test).toString().equals("true")){
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adRequest.addTestDevice(getText(R.string.pub_appareil_1).toString());
				adRequest.addTestDevice(getText(R.string.pub_appareil_2).toString());

			}
			// Add the adView to it
			adMobLayout.addView(adView);

			// Initiate a generic request to load it with an ad
			adView.loadAd(adRequest);
		}

		String licenseKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		String base64EncodedPublicKey = licenseKey;
		// CONSTRUCT THE billingHelper
		billingHelper = new IabHelper(this, base64EncodedPublicKey);

		billingHelper.enableDebugLogging(true);
		// Start setup.
		billingHelper.startSetup(new BillingSetupListener(this));
	}
	/**
	 * These field initializers run when the activity is constructed, before onCreate, so the
	 * listeners already exist when billing setup starts.
	 */
	SetupListener setupListener = new InventoryListener(this);

	PurchaseListener purchaseListener = new PurchaseFinishedListener(this);

	ConsumeListener consumeListener = new ConsumptionFinishedListener(this);
	/**
	 * Logs the message at error level, then shows it in an alert prefixed with "Error: ".
	 */
	void showError(String msg) {
		Log.e(logTag, "**** TrivialDrive Error: " + msg);
		showAlert("Error: " + msg);
	}

	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// With a null listener, OK simply dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(logTag, "Showing alert dialog: " + message);
		bld.create().show();
	}

	boolean verifyPayload(Purchase p) {
		// The payload is not checked; every purchase is accepted
		return true;
	}

	public void achat_suppr_pub(View paramView){
		Log.d(logTag, "Buy gas button clicked.");
		Log.d(logTag, "Launching purchase supprimer pub.");
		// Starts the purchase of SKU "no_pub" with request code 10001 and an empty developer
		// payload. The result is delivered to purchaseListener.
		billingHelper.launchPurchaseFlow(this, "no_pub", 10001, purchaseListener, "");
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// dispose is skipped when no helper was created. Setting the field to null marks the
		// helper as released.
		if (billingHelper != null) billingHelper.dispose();
		billingHelper = null;
	}

	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean value = false;
	        // Handle item selection
	        switch (item.getItemId()) {
	            // The action-bar home button navigates to the parent activity declared for this
	            // screen.
	            case android.R.id.home:
	                // app icon in action bar clicked; go home
	                android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
	                value = true;
	                break;
	            default:
	                value = super.onOptionsItemSelected(item);
	                break;
	        }
	        return value;
	    }
    @Override
    protected void onStop() {
        // Sends the standard widget-update broadcast to WidgetProviderInfo with every current
        // widget ID of that provider.
        Intent intent = new Intent(InAppPurchaseActivity.this, WidgetProviderInfo.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetProviderInfo.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
        super.onStop();
    }
}

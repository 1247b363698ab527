/*
 * Callback bound to one InAppPurchaseActivity that logs the purchase and result under the
 * activity's logTag before and after routing the outcome.
 */
package b3c.weighttracker.ui;

import android.util.Log;
import b3c.billing.BillingResult;
import b3c.billing.ConsumeListener;
import b3c.billing.Purchase;

/**
 * Called once a purchase is consumed. A successful result goes to showAlert and anything else to
 * showError.
 */
class ConsumptionFinishedListener implements ConsumeListener {

	/**
	 * Supplies the log tag and the alert and error display methods.
	 */
	final InAppPurchaseActivity activity;

	ConsumptionFinishedListener(final InAppPurchaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConsumptionFinished(Purchase purchase, BillingResult result) {
		Log.d(activity.logTag, "Consumption finished. Purchase: " + purchase + ", result: " + result);

		if (result.isSuccess()) {
			Log.d(activity.logTag, "Consumption successful. Provisioning.");

			activity.showAlert("You filled 1/4 tank. Your tank is now /4 full!");
		} else {
			// The result's string form is appended to the error text shown.
			activity.showError("Error while consuming: " + result);
		}
		Log.d(activity.logTag, "End consumption flow.");
	}
}

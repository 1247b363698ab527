package b3c.weighttracker.ui;

import android.util.Log;

import b3c.billing.BillingListener;
import b3c.billing.BillingResult;

/**
 * Runs when billing setup finishes, then starts the inventory query with the owner's setupListener
 * whatever the result.
 */
class BillingSetupListener implements BillingListener {
	final InAppPurchaseActivity owner;

	BillingSetupListener(InAppPurchaseActivity owner) {
		this.owner = owner;
	}

	@Override
	// Le service de billing est prêt quand c'est ok
	public void onFinished(BillingResult x) {
		// is the setup a success ?
		if (!x.isSuccess()) {
			Log.d("Billing", "Oh noes, there was a problem.");
		}
		Log.d("Billing", "Hooray, IAB is fully set up!");
		// lance le setup listener
		owner.billingHelper.queryInventory(owner.setupListener);
	}
}

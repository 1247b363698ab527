// Billing stand-in: no store service can be reached here, so it answers unpaid. Setup and the inventory
// query succeed with no purchase; a purchase flow fails as unavailable; nothing is ever bought.
package b3c.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
	final Inventory inventory = new Inventory();

	public IabHelper(Context context, String publicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(BillingListener listener) {
		listener.onFinished(new BillingResult(true, "Setup successful"));
	}

	public void queryInventory(SetupListener listener) {
		listener.onInventoryQueried(new BillingResult(true, "Inventory refresh successful"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener,
			String payload) {
		listener.onPurchaseFinished(new BillingResult(false, "Billing unavailable"), null);
	}

	public void consume(Purchase purchase, ConsumeListener listener) {
		listener.onConsumptionFinished(purchase, new BillingResult(false, "Billing unavailable"));
	}

	public void dispose() {
	}
}

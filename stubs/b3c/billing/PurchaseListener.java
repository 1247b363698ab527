// Billing stand-in (no store service here): called when a purchase flow ends.
package b3c.billing;

public interface PurchaseListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}

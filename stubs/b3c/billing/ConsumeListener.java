// Billing stand-in (no store service here): called when a purchase has been consumed.
package b3c.billing;

public interface ConsumeListener {
	void onConsumptionFinished(Purchase purchase, BillingResult result);
}

// Billing stand-in (no store service here): called when the billing setup ends.
package b3c.billing;

public interface BillingListener {
	void onFinished(BillingResult result);
}

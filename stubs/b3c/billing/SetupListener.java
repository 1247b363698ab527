// Billing stand-in (no store service here): called when the inventory query ends.
package b3c.billing;

public interface SetupListener {
	void onInventoryQueried(BillingResult result, Inventory inventory);
}

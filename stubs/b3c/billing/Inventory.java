// Billing stand-in (no store service here): the items the user owns. Nothing can be bought here, so
// it holds none.
package b3c.billing;

public class Inventory {

	public Purchase getPurchase(String sku) {
		return null;
	}
}

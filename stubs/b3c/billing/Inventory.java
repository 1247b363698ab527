// Billing stand-in (no store service here): the items the user owns.
package b3c.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}

// Billing stand-in (no store service here): one purchased item.
package b3c.billing;

public class Purchase {
	final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}

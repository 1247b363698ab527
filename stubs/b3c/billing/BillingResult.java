// Billing stand-in (no store service here): the outcome of a billing call.
package b3c.billing;

public class BillingResult {
	final boolean success;
	final String message;

	BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		return message;
	}
}

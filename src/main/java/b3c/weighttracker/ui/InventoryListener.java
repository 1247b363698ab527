package b3c.weighttracker.ui;

import android.util.Log;

import b3c.billing.BillingResult;
import b3c.billing.Inventory;
import b3c.billing.Purchase;
import b3c.billing.SetupListener;

// Listener that's called when we finish querying the items and subscriptions we own
class InventoryListener implements SetupListener {

	final InAppPurchaseActivity owner;

	InventoryListener( InAppPurchaseActivity inAppPurchaseActivity ) {
		owner = inAppPurchaseActivity;
	}

	public void onInventoryQueried( BillingResult result, Inventory inventory ) {
        Log.d( owner.logTag, "Query inventory finished." );
        // On failure subscriptionChecked keeps whatever value it had.
        if ( result.isFailure() ) {
            owner.showError( "Failed to query inventory: " + result );
            return;
        }

        Log.d( owner.logTag, "Query inventory was successful." );

        // Check for items we own; a purchase only counts once its payload is verified

        // Do we have the "no pub" ?
        Purchase nonPubPurchase = inventory.getPurchase( "no_pub" );
        // True only when the purchase exists and its payload verifies; a missing purchase skips
        // verifyPayload and gives false.
        owner.subscriptionChecked = ( nonPubPurchase != null && owner.verifyPayload( nonPubPurchase ) );
        Log.d( owner.logTag, "La pub est " + ( owner.subscriptionChecked ? "non visible" : "visible") );

        Log.d( owner.logTag, "Initial inventory query finished; enabling main UI." );
    }
}

/*
 * Handles the end of an in-app purchase flow. A failed result, or a purchase whose payload fails
 * the activity's verifyPayload check, is reported through showError and stops there. A verified
 * purchase of the "no_pub" product is then consumed through the activity's billing helper, and the
 * activity's consume listener receives the outcome.
 */
package b3c.weighttracker.ui;

import android.util.Log;

import b3c.billing.PurchaseListener;
import b3c.billing.BillingResult;
import b3c.billing.Purchase;

class PurchaseFinishedListener implements PurchaseListener {
  final InAppPurchaseActivity activity;

  PurchaseFinishedListener(InAppPurchaseActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onPurchaseFinished(BillingResult result, Purchase purchase) {

      Log.d(activity.logTag, "Purchase finished: " + result + ", purchase: " + purchase);

      if (result.isFailure()) {
          activity.showError("Error purchasing: " + result);
          return;
      }
      if (!activity.verifyPayload(purchase)) {
          activity.showError("Error purchasing. Authenticity verification failed.");
          return;
      }

      Log.d(activity.logTag, "Purchase successful.");
      
      // Any other product id is only logged as successful.
      if( purchase.getSku().equals("no_pub") ){

          Log.d(activity.logTag, "Purchase is gas. Starting gas consumption.");
          activity.billingHelper.consume(purchase, activity.consumeListener);
      }
  }
}

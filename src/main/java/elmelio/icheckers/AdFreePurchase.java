package elmelio.icheckers;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.ads2.AppSettings;

/**
 * The buy button of the VIP proposal: starts the Play purchase of the ad-free version. Only a
 * bought purchase of that product unlocks the app.
 */
public final class AdFreePurchase implements IChAppActivity.AdFreeClickListener, PurchasesUpdatedListener, BillingClientStateListener {
    public static final String PRODUCT_ID = "ad_free";

    public final IChAppActivity activity;
    public BillingClient client;

    public AdFreePurchase(IChAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductId(PRODUCT_ID).build());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_ID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                AppSettings.dialogCache.preferences.edit().putBoolean("AppUnlocked", true).commit();
            }
        }
    }
}

/*
 * Adapts one owner object to six callback interfaces, and each method casts owner to the type it
 * needs: a billing proxy activity, a restore-credential request, a board-game activity, the main
 * checkers activity, a purchase listener, a context provider or a zzdeh. Only the methods that
 * match the owner's real type can be called, because any other cast throws ClassCastException.
 */
package app.levels;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.ads.zzdeh;
import com.google.android.gms.internal.ads.zzgcd;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads2.ResultCallback;
import app.ads2.TextListener;
import app.adview.AdResult;
import app.billing.PurchaseListener;
import app.blockstore.RestoreCredentialCallback;
import app.blockstore.RestoreCredentialClient;
import app.blockstore.RestoreCredentialService;
import app.context.ContextProvider;
import app.inject.Callback;
import elmelio.icheckers.IChAppActivity;
import elmelio.ui.games.BoardGameActivity;

public final class MultiCallback implements ActivityResultCallback, zzgcd, Callback, ResultCallback, TextListener, RemoteCall {

    public Object owner;

    public MultiCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.owner;
        ActivityResult activityResult = (ActivityResult) obj;
        // getClass() serves only to throw NullPointerException when the owner is null.
        proxyBillingActivityV2.getClass();
        Intent intent = activityResult.b;
        // The billing response code comes from the result intent. It is sent to receiver C with
        // the intent's extras, or with null extras when there is no intent.
        int i = zzc.zzh(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.C;
        if (resultReceiver != null) {
            resultReceiver.send(i, intent == null ? null : intent.getExtras());
        }
        int i2 = activityResult.a;
        // A log line is written unless the activity result is RESULT_OK (-1) and the billing code
        // is 0. The activity finishes in every case.
        if (i2 != -1 || i != 0) {
            zzc.zzn("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + i2 + " and billing's responseCode: " + i);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public void accept(Object obj, Object obj2) {
        GetRestoreCredentialRequest getRestoreCredentialRequest = (GetRestoreCredentialRequest) this.owner;
        // The task completion source is wrapped in a callback and passed with the request to the
        // client's service.
        RestoreCredentialCallback callback = new RestoreCredentialCallback((TaskCompletionSource) obj2);
        ((RestoreCredentialService) ((RestoreCredentialClient) obj).getService()).getRestoreCredential(getRestoreCredentialRequest, callback);
    }

    @Override
    public void onText(String str) {
        BoardGameActivity activity = (BoardGameActivity) this.owner;
        ArrayList<String> arrayList = (ArrayList) activity.getSavedGamesCategories();
        // A category that is already present is ignored. A new one goes to index 0, and
        // saveCategories is called only after such a change.
        if (arrayList.contains(str)) {
            return;
        }
        arrayList.add(0, str);
        activity.saveCategories();
    }

    @Override
    public void onResult(Object obj) {
        IChAppActivity iChAppActivity = (IChAppActivity) this.owner;
        // The result argument is ignored, and any exception during relayout is printed rather than
        // thrown.
        try {
            iChAppActivity.mainLayout.requestLayout();
            if (iChAppActivity.helper.isGameStarted()) {
                iChAppActivity.refreshLayout();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void forwardPurchases(List list) {
        // Purchases are forwarded one by one in list order. An empty list returns before owner is
        // ever cast.
        if (list.isEmpty()) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((PurchaseListener) this.owner).onPurchase((Purchase) it.next());
        }
    }

    @Override
    public Object get() {
        String packageName = ((Context) ((ContextProvider) this.owner).get()).getPackageName();
        // A null package name becomes a NullPointerException instead of being returned.
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override // com.google.android.gms.internal.ads.zzgcd
    public void zza(Throwable th) {
        ((zzdeh) this.owner).zzb(th.getMessage());
    }

    @Override // com.google.android.gms.internal.ads.zzgcd
    public void zzb(Object obj) {
        ((zzdeh) this.owner).zza((AdResult) obj);
    }
}

package app.levels;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.GenericIdpActivity;

import java.util.ArrayList;

import app.ads.CallbackAdapter;
import app.ads2.JsonUtil;
import app.appcheck.TokenResult;
import app.board.SkinnedBoardView;
import app.config.ConfigBuilder;
import app.dialogs.ChatMessage;
import app.drawing.CellDrawer;
import app.inject.Callback;
import app.telemetry.TelemetryApi;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryService;
import app.transport.ContextFactory;

/**
 * The type of data depends on the constructor, and each method casts it to its own type.
 */
public class ResultHandler implements ActivityResultCallback, RemoteCall, Callback, Continuation {
    public Object data;

    public ResultHandler(Object obj) {
        this.data = obj;
    }

    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.data;
        ActivityResult activityResult = (ActivityResult) obj;
        proxyBillingActivityV2.getClass();
        Intent intent = activityResult.b;
        int i = activityResult.a;
        Bundle extras = intent == null ? null : intent.getExtras();
        // For any result other than RESULT_OK (-1), extras are created if missing and tagged with
        // an error reason and details. This way the receiver always learns why.
        if (i != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + i);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", zzie.ERROR_IN_ACTIVITY_RESULT.zza());
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + i);
        }
        // The response code is read from the intent separately from resultCode. On RESULT_OK with
        // no intent, the receiver gets null extras.
        int i2 = zzc.zzh(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.D;
        if (resultReceiver != null) {
            resultReceiver.send(i2, extras);
        } else {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (i2 != 0) {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + i2);
        }
        // The activity finishes on every path, even without a receiver.
        proxyBillingActivityV2.finish();
    }

    @Override
    public void accept(Object obj, Object obj2) {
        TelemetryClient telemetryClient = (TelemetryClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        com.google.android.gms.common.api.a_2 api = TelemetryApi.API;
        TelemetryService telemetryService = (TelemetryService) telemetryClient.getService();
        TelemetryData telemetryData = (TelemetryData) this.data;
        // Sends the telemetry data in a parcel with transaction code 1. The task is completed with
        // null right after the send.
        Parcel parcelZaa = telemetryService.zaa();
        zac.zac(parcelZaa, telemetryData);
        telemetryService.zad(1, parcelZaa);
        taskCompletionSource.setResult(null);
    }

    public void addEntry(String str, String str2) {
        ArrayList arrayList = (ArrayList) this.data;
        // Blank text is dropped without adding or merging anything.
        if (LevelList.isNullOrBlank(str2)) {
            return;
        }
        // Only the first letter is uppercased, for example "hello" becomes "Hello".
        if (str2 != null && str2.length() >= 1) {
            str2 = str2.substring(0, 1).toUpperCase() + str2.substring(1);
        }
        // A message from the same name as the last entry is merged into it. For example, "Hi."
        // plus "there" becomes "Hi. There", and the list does not grow.
        if (arrayList.size() > 0 && ((ChatMessage) com.google.android.gms.internal.ads.d0_2.b(arrayList, 1)).name.equals(str)) {
            ChatMessage lastMessage = (ChatMessage) com.google.android.gms.internal.ads.d0_2.b(arrayList, 1);
            lastMessage.text = LevelList.removeSuffix(lastMessage.text, ".");
            lastMessage.text += ". " + str2;
            return;
        }
        // Only an exact match with maxEntries drops the oldest entry, so the size stays at
        // maxEntries from then on.
        if (arrayList.size() == GameTitleParser.maxEntries) {
            arrayList.remove(0);
        }
        ChatMessage newMessage = new ChatMessage();
        newMessage.name = str;
        newMessage.text = str2;
        arrayList.add(newMessage);
    }

    public ResultHandler() {
    }

    @Override
    public Object get() {
        Context context = (Context) ((CallbackAdapter) this.data).target;
        ConfigBuilder configBuilder = new ConfigBuilder();
        JsonUtil jsonUtil = new JsonUtil();
        return new ContextFactory(context, configBuilder, jsonUtil);
    }

    @Override
    public Object then(Task task) {
        Uri uri = (Uri) this.data;
        int i = GenericIdpActivity.G;
        Uri.Builder builderBuildUpon = uri.buildUpon();
        // On success the token goes into the fragment as "fac=<token>", even when an error was
        // also returned. On failure the URI comes back unchanged, so this continuation never
        // fails.
        if (task.isSuccessful()) {
            TokenResult tokenResult = (TokenResult) task.getResult();
            if (tokenResult.getError() != null) {
                Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: " + String.valueOf(tokenResult.getError()));
            }
            builderBuildUpon.fragment("fac=" + tokenResult.getToken());
        } else {
            Log.e("GenericIdpActivity", "Unexpected error getting App Check token: " + task.getException().getMessage());
        }
        return builderBuildUpon.build();
    }

    public ResultHandler(SkinnedBoardView skinnedBoardView, int i) {
        this.data = null;
        this.data = new CellDrawer(skinnedBoardView, i);
    }
}

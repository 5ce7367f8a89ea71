/*
 * Lets one success listener class serve two kinds of task, chosen by the mode fixed at
 * construction.
 */
package app.match;

import android.app.Activity;
import android.content.Intent;

import app.ads2.ResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Mode 0 passes downloaded bytes to a ResultCallback. Any other mode starts the
 * Intent from an Activity.
 */
public final class ResultDispatchListener implements OnSuccessListener {
    public final int mode;
    public final Object target;

    public ResultDispatchListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                // Each branch casts both the target and the result, so a mode-0 listener must hold
                // a ResultCallback and receive a byte array.
                byte[] bytes = (byte[]) obj;
                ((ResultCallback) this.target).onResult(bytes);
                return;
            default:
                ((Activity) this.target).startActivityForResult((Intent) obj, 10000);
                return;
        }
    }
}

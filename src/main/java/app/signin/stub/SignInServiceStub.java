/*
 * Binder stub for sign-in callbacks. zaa reads the parcelable arguments for transaction codes 3,
 * 4, 6, 7, 8 and 9, and acts only on code 8 by posting an ActionRunnable. Every recognised code is
 * answered with a no-exception reply.
 */
package app.signin.stub;

import app.levels.ActionRunnable;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.t0_2;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

// Binder stub that dispatches incoming sign-in callback transactions by their code.
public abstract class SignInServiceStub extends zab {

    @Override
    public final boolean zaa(int code,
                                Parcel data, Parcel reply, int flags) {
        // Codes other than 8 read their arguments from the parcel and then discard them, so the
        // data is consumed but no handler runs.
        switch (code) {
            case 3:
                ConnectionResult connectionResult = zac.zaa(data, ConnectionResult.CREATOR);
                zaa authResult = zac.zaa(data, zaa.CREATOR);
                zac.zab(data);
                break;
            case 4:
                Status status_handleNotifyAclPermission = zac.zaa(data, Status.CREATOR);
                zac.zab(data);
                break;
            case 6:
                Status status_logout = zac.zaa(data, Status.CREATOR);
                zac.zab(data);
                break;
            case 7:
                Status status_getRevokeAccess = zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = zac.zaa(data, GoogleSignInAccount.CREATOR);
                zac.zab(data);
                break;
            case 8:
                zak response = (zak) zac.zaa(data, zak.CREATOR);
                zac.zab(data);
                // Code 8 requires this stub to be a t0_2, otherwise the cast throws a
                // ClassCastException. The response is wrapped in an ActionRunnable and posted to
                // its b field.
                t0_2 target = (t0_2) this;
                target.b.post(new ActionRunnable(target, response, 1, false));
                break;
            case 9:
                zag result = zac.zaa(data, zag.CREATOR);
                zac.zab(data);
                break;
            default:
                // Unknown codes return false without writing a reply.
                return false;
        }
        reply.writeNoException();
        return true;
    }

    public SignInServiceStub(String descriptor) {
        super(descriptor);
    }
}

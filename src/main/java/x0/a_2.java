/*
 * A two-argument function object, kept as the single instance a. It casts its arguments to a
 * CancellationSignal and a q9.a_2, requires the second to be non-null, passes both to v0.b_2.c and
 * returns Unit.
 */
package x0;

import android.os.CancellationSignal;

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController;

import f9.Unit;

import q9.Function2;

import r9.Intrinsics;
import r9.Lambda;

public final class a_2 extends Lambda implements Function2 {
    public static final a_2 a = new a_2(2);

    @Override
    public final Object invoke(Object first, Object second) {
        CancellationSignal signal = (CancellationSignal) first;
        q9.a_2 callback = (q9.a_2) second;
        Intrinsics.checkNotNullParameter(callback, "f");
        int handlerId = v0.b_2.d;
        int controllerId = CredentialProviderCreatePasswordController.i;
        v0.b_2.c(signal, callback);
        return Unit.INSTANCE;
    }

    public a_2(int arity) {
        super(arity);
    }
}

/*
 * A function object bound to one CredentialProviderCreatePasswordController; for each event it
 * hands the work to that controller's executor instead of doing it on the calling thread.
 */
package x0;

import a1.p_2;

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController;

import f9.Unit;

import java.util.concurrent.Executor;

import q0.c_2;

import q9.Function1;

import r9.Intrinsics;
import r9.Lambda;

public final class b_2 extends Lambda implements Function1 {
    public final CredentialProviderCreatePasswordController a;

    public b_2(CredentialProviderCreatePasswordController controller) {
        super(1);
        this.a = controller;
    }

    @Override
    public final Object invoke(Object input) {
        c_2 event = (c_2) input;
        Intrinsics.checkNotNullParameter(event, "e");
        CredentialProviderCreatePasswordController controller = this.a;
        Executor executor = controller.f;
        // The controller's executor field f must be set before the first event; otherwise an
        // uninitialized-property exception is thrown and nothing is queued.
        if (executor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executor");
            throw null;
        }
        executor.execute(new p_2(controller, event, 2));
        return Unit.INSTANCE;
    }
}

// Stand-in for FirebaseAuth: f is the signed-in user (null when signed out), f() signs out.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static FirebaseAuth instance;
    public Object f;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public void f() {
        this.f = null;
    }
}

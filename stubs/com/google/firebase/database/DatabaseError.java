// Stand-in for Firebase Realtime Database DatabaseError: b is the message.
package com.google.firebase.database;

public final class DatabaseError {
    public final String b;

    public DatabaseError(String message) {
        this.b = message;
    }
}

// Stand-in for Firebase Realtime Database ValueEventListener: told of each change of the watched value.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

// Stand-in for Firebase Realtime Database ChildEventListener: told of each added child.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

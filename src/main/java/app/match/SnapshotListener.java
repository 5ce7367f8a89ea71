package app.match;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

/** Base of the database child listeners: query is the watched location that release() stops watching once. */
public abstract class SnapshotListener implements ChildEventListener {
	public z7.k_2 query;

	public void release() {
		// The listener is removed once, and query is then cleared, so a second call does nothing.
		z7.k_2 q = this.query;
		if(q != null) {
			q.b(new e8.a_2(q.a, this, new j8.i_2(q.b, q.c)));
			this.query = null;
		}
	}

	public void onCancelled(DatabaseError error) {
	}

	public abstract void onChildAdded(DataSnapshot snapshot);

}

// Stand-in for Firebase Realtime Database ChildEventListener: expand is onChildAdded, reset is onCancelled.
package z7;

public interface ChildListener {
    void expand(a3.l_2 snapshot);

    void reset();
}

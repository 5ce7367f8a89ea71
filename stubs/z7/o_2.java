// Stand-in for Firebase Realtime Database ValueEventListener: d is onDataChange, b is onCancelled.
package z7;

public interface o_2 {
    void d(a3.l_2 snapshot);

    void b(a_2 error);
}

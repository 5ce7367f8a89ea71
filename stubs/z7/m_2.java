// Stand-in for Firebase Realtime Database Transaction.Handler: c is doTransaction, a is onComplete.
package z7;

public interface m_2 {
    n_2 c(i_2 data);

    void a();
}

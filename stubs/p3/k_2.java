// Stand-in for AdMob FullScreenContentCallback: a() dismissed, b() failed to show, c() shown.
package p3;

public abstract class k_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}

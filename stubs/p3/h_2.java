// Stand-in for AdMob AdSize: an anchored adaptive banner size, the given width in dp and the
// standard banner height of 50 dp.
package p3;

import android.content.Context;

public class h_2 {
    public final int width;
    public final int height;

    public h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner size for a width in dp. */
    public static h_2 a(Context context, int width) {
        return new h_2(width, 50);
    }
}

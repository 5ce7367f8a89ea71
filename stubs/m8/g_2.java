// Stand-in for Firebase Realtime Database empty node / null priority holder.
package m8;

public final class g_2 {
    public static final n_2 e = n_2.EMPTY;
}

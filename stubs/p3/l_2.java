// Stand-in for AdMob LoadAdError: field a is the error code (1 invalid request, 3 no fill).
package p3;

public class l_2 {
    public final int a;

    public l_2(int code) {
        this.a = code;
    }
}

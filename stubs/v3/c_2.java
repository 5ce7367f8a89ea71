// Stand-in for AdMob OnInitializationCompleteListener: a() runs once the ads SDK is set up.
package v3;

public interface c_2 {
    void a();
}

/*
 * Single-method callback handed one untyped result object.
 */
package app.ads2;

public interface ResultCallback {
    void onResult(Object result);
}

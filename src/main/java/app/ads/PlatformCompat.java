/*
 * Static one-call wrappers for platform APIs on StrictMode thread-policy builders, the network
 * security policy and StaticLayout builders. Each one forwards its arguments unchanged.
 */
package app.ads;

import android.os.StrictMode;
import android.security.NetworkSecurityPolicy;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class PlatformCompat {
  public static void doNothing() {}

  public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
    builder.detectResourceMismatches();
  }

  public static void checkCleartextPermitted(NetworkSecurityPolicy networkSecurityPolicy) {
    // The returned flag is discarded, so callers get no answer from this method.
    networkSecurityPolicy.isCleartextTrafficPermitted();
  }

  public static void setLineSpacingValues(
      StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
    // The order of the arguments matches setLineSpacing: spacingAdd is extra pixels per line, and
    // spacingMult scales the line height.
    builder.setLineSpacing(spacingAdd, spacingMult);
  }

  public static void setTextDirectionHeuristic(
      StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
    builder.setTextDirection(heuristic);
  }
}

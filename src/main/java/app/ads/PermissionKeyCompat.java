/*
 * Static one-call wrappers for newer Android APIs: a keystore spec builder for encrypt/decrypt
 * keys, a runtime permission request, and a StaticLayout max-lines setter.
 */
package app.ads;

import android.app.Activity;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.StaticLayout;

public final class PermissionKeyCompat {
  public static KeyGenParameterSpec.Builder createKeyGenSpecBuilder(String name) {
    return new KeyGenParameterSpec.Builder(
        name, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
  }

  public static void requestPermissions(Activity activity, String[] strings) {
    // The result is delivered to the activity's onRequestPermissionsResult with request code
    // 12345.
    activity.requestPermissions(strings, 12345);
  }

  public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
    builder.setMaxLines(maxLines);
  }
}

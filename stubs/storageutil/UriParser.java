// Stand-in for Firebase Storage Slashes/Uri parsing: the bucket address as a Uri.
package storageutil;

import android.net.Uri;

public final class UriParser {
    public static Uri normalize(String url) {
        return Uri.parse(url);
    }
}

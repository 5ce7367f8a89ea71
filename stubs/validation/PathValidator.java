// Stand-in for Firebase Realtime Database Validation.validateRootPathString.
package validation;

public final class PathValidator {
    public static void validateRootPath(String path) {
        String p = path.startsWith(".info") ? path.substring(5) : path.startsWith("/.info") ? path.substring(6) : path;
        for (char ch : p.toCharArray()) {
            if (ch == '.' || ch == '#' || ch == '$' || ch == '[' || ch == ']') {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + path);
            }
        }
    }
}

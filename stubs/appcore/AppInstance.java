// Stand-in for FirebaseApp: the default app, its options and context.
package appcore;

import android.content.Context;

public final class AppInstance {
    private static final AppInstance instance = new AppInstance();
    public final AppOptions options = new AppOptions();
    public Context context;

    public static AppInstance getInstance() {
        return instance;
    }

    public void checkNotDeleted() {
    }
}

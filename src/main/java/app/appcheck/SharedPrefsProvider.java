/*
 * Supplies a private SharedPreferences file, named by the string given at construction, opening it
 * from the stored Context each time get is called.
 */
package app.appcheck;

import android.content.Context;

import inject.ValueProvider;

public final class SharedPrefsProvider implements ValueProvider {
    public final Context context;
    public final String prefsName;

    public SharedPrefsProvider(Context context, String str) {
        this.context = context;
        this.prefsName = str;
    }

    @Override // inject.ValueProvider
    public final Object get() {
        return this.context.getSharedPreferences(this.prefsName, 0);
    }
}

// Stand-in for androidx FragmentActivity: only the Activity lifecycle is used.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

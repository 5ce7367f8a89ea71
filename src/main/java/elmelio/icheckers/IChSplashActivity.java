package elmelio.icheckers;

import android.app.Activity;
import android.os.Bundle;

import app.ads.ActionTask;

/**
 * Start screen: prepares the engine, the openings and the book off the main thread, then opens
 * the main activity.
 */
public class IChSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new ActionTask(this, 3)).start();
    }
}

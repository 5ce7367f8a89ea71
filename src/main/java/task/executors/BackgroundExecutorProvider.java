/*
 * Creates the background executor pair: a fixed pool of four background-priority threads named
 * "Firebase Background Thread #n", paired with the ScheduledExecutorService from
 * ExecutorsRegistrar. The threads' factory also carries a StrictMode policy that flags network use
 * and logs violations.
 */
package task.executors;

import app.ads.NotificationHelper;
import app.ads.PlatformCompat;

import android.os.Build;
import android.os.Process;
import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import providers.Provider;

public final class BackgroundExecutorProvider implements Provider {

    @Override
    public final Object get() {

        StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
                (new StrictMode.ThreadPolicy.Builder()).detectNetwork();

        // PlatformCompat adds further detections from API 23 and NotificationHelper from API 26.
        // Older devices get only the network detection.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            PlatformCompat.enableResourceMismatchDetection(threadPolicyBuilder);
            if (sdkInt >= Build.VERSION_CODES.O) {
                NotificationHelper.detectUnbufferedIo(threadPolicyBuilder);
            }
        }

        StrictMode.ThreadPolicy threadPolicy = threadPolicyBuilder.penaltyLog().build();

        String namePrefix = "Firebase Background";
        int priority = Process.THREAD_PRIORITY_BACKGROUND;

        ThreadFactory backgroundThreadFactory = new NamedThreadFactory(namePrefix, priority, threadPolicy);

        // At most four tasks run at once; further ones wait in the pool's unbounded queue.
        ExecutorService backgroundThreadPool = Executors.newFixedThreadPool(4, backgroundThreadFactory);

        ScheduledExecutorService handleOfScheduler =
                ExecutorsRegistrar.d.get();

        ExecutorPair backgroundExecutorPair = new ExecutorPair(backgroundThreadPool, handleOfScheduler);

        return backgroundExecutorPair;
    }
}

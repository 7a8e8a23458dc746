/*
 * Runs Runnables on the main thread by posting them, at once or after a delay in milliseconds, to
 * one Handler on the main Looper that is created on first use.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * 类描述：在主线程中执行的代码
 */
public class MainThreadRunner {

    private static Handler mainHandler;

    public static void post(Runnable runnable) {
        // A delay of 0 still queues the task behind the work already waiting on the main queue; it
        // never runs inline.
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) {
            synchronized (MainThreadRunner.class) {
                // Checked a second time inside the class lock, so a thread that waited on the lock
                // does not build a second Handler.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.postDelayed(runnable, delay);
    }
}

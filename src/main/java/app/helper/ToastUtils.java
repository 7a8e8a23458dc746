/*
 * Shows short toasts on the main thread, whichever thread calls show.
 */
package app.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zy.elecyc.AppContext;

/**
 * Short toasts from any thread; empty messages are dropped.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting to the main looper is what lets background threads call show.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast independent of any one screen.
                Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

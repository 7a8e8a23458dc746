// Stand-in for the voice square library's worker center: main-thread tasks run on the main
// looper, normal tasks on a background thread.
package com.baidu.voicesquare.coupling.copy.foundationworker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BNWorkerCenter {

    private static final BNWorkerCenter sInstance = new BNWorkerCenter();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "voicesquare-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static BNWorkerCenter getInstance() {
        return sInstance;
    }

    public <K, R> boolean submitMainThreadTask(BNWorkerNormalTask<K, R> task, BNWorkerConfig config) {
        return mainHandler.post(task);
    }

    public <K, R> void submitNormalTask(BNWorkerNormalTask<K, R> task, BNWorkerConfig config) {
        executor.execute(task);
    }
}

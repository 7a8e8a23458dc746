// Stand-in for the map app's task queue handle: tasks with one token run one after another.
package com.baidu.mapframework.nirvana.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueueToken {

    final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "nirvana-queue");
        thread.setDaemon(true);
        return thread;
    });
}

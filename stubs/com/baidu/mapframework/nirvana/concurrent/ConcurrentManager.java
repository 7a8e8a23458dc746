// Stand-in for the map app's task executor: a task with a queue token runs in that token's queue,
// the others in a shared pool of background threads.
package com.baidu.mapframework.nirvana.concurrent;

import com.baidu.mapframework.nirvana.module.Module;
import com.baidu.mapframework.nirvana.schedule.ScheduleConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConcurrentManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nirvana-task");
        thread.setDaemon(true);
        return thread;
    });

    private ConcurrentManager() {
    }

    public static QueueToken obtainTaskQueue(Module module) {
        return new QueueToken();
    }

    public static void executeTask(Module module, ConcurrentTask task, ScheduleConfig config) {
        if (task.queueToken != null) {
            task.queueToken.executor.execute(task);
        } else {
            POOL.execute(task);
        }
    }
}

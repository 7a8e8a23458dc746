/*
 * Holds one lazily created five-thread pool behind an enum singleton. submit creates the pool on
 * first use and runs tasks on it. stop interrupts running tasks with shutdownNow and drops the
 * pool, so the next submit builds a fresh one. Both methods synchronize on the instance.
 */
package com.zy.elecyc.common.wifi.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在需要用线程的地方，统一用本类的实例
 */
public enum TaskEngine {
    INSTANCE;

    private volatile Executor taskExecutor;

    /**
     * 定义一个停止线程池的方法
     */
    public synchronized void stop() {
        ExecutorService executorService = (ExecutorService) taskExecutor;
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        taskExecutor = null;
    }

    /**
     * 定义提交一个任务到线程池，
     * 及大家想要快速 new 一个 Thread 时，可以用这个方法代替
     *
     * @参数 [task]
     * @返回值 void
     */
    public synchronized void submit(Runnable task) {
        if (taskExecutor == null) {
            taskExecutor = Executors.newFixedThreadPool(5);
        }
        ExecutorService executorService = (ExecutorService) taskExecutor;
        if (!executorService.isShutdown()) {
            executorService.execute(task);
        }
    }
}

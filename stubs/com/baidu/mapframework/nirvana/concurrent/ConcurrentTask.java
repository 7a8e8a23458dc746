// Stand-in for the map app's background task; a task with a queue token runs in that queue.
package com.baidu.mapframework.nirvana.concurrent;

public abstract class ConcurrentTask implements Runnable {

    QueueToken queueToken;

    public void setQueueToken(QueueToken token) {
        queueToken = token;
    }
}

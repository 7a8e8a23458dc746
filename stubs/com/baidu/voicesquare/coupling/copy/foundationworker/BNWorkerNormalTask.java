// Stand-in for the voice square library's worker task: a named job on an input, whose execute
// answers null unless overridden.
package com.baidu.voicesquare.coupling.copy.foundationworker;

public class BNWorkerNormalTask<K, R> implements Runnable {

    protected final String taskName;
    protected final K inData;

    public BNWorkerNormalTask(String taskName, K inData) {
        this.taskName = taskName;
        this.inData = inData;
    }

    public R execute() {
        return null;
    }

    @Override
    public void run() {
        execute();
    }
}

// Stand-in for the map app's main-thread message handler: messages sent to it reach onMessage on
// the main thread.
package com.baidu.mapframework.nirvana.looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapframework.nirvana.module.Module;
import com.baidu.mapframework.nirvana.schedule.ScheduleConfig;

public abstract class MainLooperHandler extends Handler {

    protected MainLooperHandler(Module module, ScheduleConfig config) {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        onMessage(msg);
    }

    public abstract void onMessage(Message msg);
}

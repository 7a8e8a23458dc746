// Stand-in for the car map engine's message dispatcher: handlers register here and receive each
// message dispatched.
package com.baidu.mapautosdk.vi;

import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VMsgDispatcher {

    private static final List<MsgHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private VMsgDispatcher() {
    }

    public static void registerMsgHandler(MsgHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterMsgHandler(MsgHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void dispatchMessage(int what, int arg1, int arg2) {
        for (MsgHandler handler : HANDLERS) {
            handler.sendMessage(Message.obtain(handler, what, arg1, arg2));
        }
    }
}

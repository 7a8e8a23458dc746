// Stand-in for the native engine's message bus: targets register here, and each message the
// engine (or a caller, through dispatchMessage) sends is delivered to every registered target by
// MessageTarget.sendMessage; a target keeps the message ids it observes and drops the others.
package com.baidu.navisdk.vi;

import android.os.Message;

import com.baidu.navisdk.comapi.base.MessageTarget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ViewListenerRegistry {

    private static final List<MessageTarget> TARGETS = new CopyOnWriteArrayList<>();

    private ViewListenerRegistry() {
    }

    public static void register(MessageTarget target) {
        if (target != null && !TARGETS.contains(target)) {
            TARGETS.add(target);
        }
    }

    public static void unregister(MessageTarget target) {
        TARGETS.remove(target);
    }

    public static void registerHandler(MessageTarget target) {
        register(target);
    }

    public static void unregisterHandler(MessageTarget target) {
        unregister(target);
    }

    public static void registerMessageHandler(MessageTarget target) {
        register(target);
    }

    public static void unregisterMessageHandler(MessageTarget target) {
        unregister(target);
    }

    public static void dispatchMessage(int what, int arg1, int arg2) {
        dispatchMessage(what, arg1, arg2, null);
    }

    /** Sends one message to every registered target. */
    public static void dispatchMessage(int what, int arg1, int arg2, Object obj) {
        for (MessageTarget target : TARGETS) {
            target.sendMessage(Message.obtain(null, what, arg1, arg2, obj));
        }
    }
}

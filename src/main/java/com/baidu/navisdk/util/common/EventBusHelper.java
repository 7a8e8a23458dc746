package com.baidu.navisdk.util.common;

import com.baidu.platform.comapi.util.BMEventBus;

/**
 * The navigation's access to the shared event bus.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    /** Ends the subscriptions of the given object, if it is a subscriber of the bus. */
    public static void unregister(Object subscriber) {
        if (subscriber instanceof BMEventBus.OnEvent) {
            BMEventBus.getInstance().unregist((BMEventBus.OnEvent) subscriber);
        }
    }
}

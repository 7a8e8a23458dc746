// Stand-in for the map SDK's BMEventBus (com.baidu.platform.comapi.util), which is not served: an
// event bus that hands each posted event to the subscribers registered for its class.
package com.baidu.platform.comapi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Delivers posted events to subscribers, by event class. */
public class BMEventBus {
    private static final BMEventBus INSTANCE = new BMEventBus();

    /** A subscriber. */
    public interface OnEvent {
        default void onEvent(Object event) {
        }
    }

    private final Map<OnEvent, List<Class<?>>> subscribers = new LinkedHashMap<>();

    public static BMEventBus getInstance() {
        return INSTANCE;
    }

    /** Subscribes to events of the given classes. */
    public synchronized void regist(OnEvent subscriber, Class<?>... eventTypes) {
        List<Class<?>> types = subscribers.get(subscriber);
        if (types == null) {
            types = new ArrayList<>();
            subscribers.put(subscriber, types);
        }
        types.addAll(Arrays.asList(eventTypes));
    }

    /** Subscribes within a module (the module only names the subscriber's owner). */
    public void regist(OnEvent subscriber, Object module, Class<?>... eventTypes) {
        regist(subscriber, eventTypes);
    }

    /** Ends the subscriber's subscriptions. */
    public synchronized void unregist(OnEvent subscriber) {
        subscribers.remove(subscriber);
    }

    /** Hands the event to every subscriber of its class, on the caller's thread. */
    public void post(Object event) {
        List<OnEvent> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<OnEvent, List<Class<?>>> entry : subscribers.entrySet()) {
                for (Class<?> type : entry.getValue()) {
                    if (type.isInstance(event)) {
                        targets.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (OnEvent target : targets) {
            target.onEvent(event);
        }
    }
}

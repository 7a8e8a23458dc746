/*
 * Keeps, for each registered object, the annotated one-argument methods found by reflection at
 * register time. post() checks each stored method's parameter type against the event and queues
 * one main-thread delivery per match. Each delivery checks again that the object is still
 * registered before it invokes. The map is the only shared state, and it is read on whichever
 * thread posts.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import annotation.BusSubscribe;

/**
 * The app's event bus. register() finds the object's @BusSubscribe methods (private ones and
 * those of its superclasses too); post() hands the event to each method whose parameter type
 * accepts it, on the main thread.
 */
public class EventBus2 {
    private static final EventBus2 DEFAULT = new EventBus2();

    /**
     * Keyed by the subscriber through equals and hashCode, so registering an object again replaces
     * its method list instead of adding a second one.
     */
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus2 getDefault() {
        return DEFAULT;
    }

    public static EventBus2 getInstance() {
        return getDefault();
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // The walk stops before Object, so Object's own methods are never scanned. Annotated
        // methods with zero or several parameters are skipped.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(BusSubscribe.class) && method.getParameterTypes().length == 1) {
                    // Needed so that private methods can be invoked later from deliver.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            final Object subscriber = entry.getKey();
            for (final Method method : entry.getValue()) {
                // Matches the declared type or any supertype of the event's class, so a method
                // taking Object gets every event. One declaring a primitive type gets none,
                // because isInstance is false for primitive classes.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(subscriber, method, event);
                        }
                    });
                }
            }
        }
    }

    private void deliver(Object subscriber, Method method, Object event) {
        // An object unregistered after the post hears nothing more.
        if (!isRegistered(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is unwrapped when it is unchecked and wrapped
            // otherwise. Either way it leaves the main-thread message uncaught.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}

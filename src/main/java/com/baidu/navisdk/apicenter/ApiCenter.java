package com.baidu.navisdk.apicenter;

import java.util.HashMap;
import java.util.Map;

/**
 * A string-addressed bus: handlers register under a name, and a request sent to that name
 * reaches the handler, whose result comes back to the sender.
 */
public class ApiCenter {
    private final Map<String, ApiHandler> handlers = new HashMap<>();

    public synchronized void register(String name, ApiHandler handler) {
        handlers.put(name, handler);
    }

    public synchronized void unregister(String name) {
        handlers.remove(name);
    }

    public synchronized boolean contains(String name) {
        return handlers.containsKey(name);
    }

    public synchronized ApiHandler getHandler(String name) {
        return handlers.get(name);
    }

    public synchronized void clear() {
        handlers.clear();
    }

    public void clean() {
        clear();
    }

    /** Hands the request to the handler of its target; null when no handler is registered. */
    public ApiResult dispatch(ApiRequest request) {
        ApiHandler handler = getHandler(request.getTarget());
        return handler == null ? null : handler.handleApi(request);
    }
}

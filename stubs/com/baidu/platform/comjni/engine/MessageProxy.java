// Stand-in for the map SDK's native MessageProxy (com.baidu.platform.comjni.engine), which is not
// served: keeps the handlers of engine messages; the stand-in engine sends none.
package com.baidu.platform.comjni.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Routes engine messages to handlers, by message id. */
public class MessageProxy {
    private static final Map<Integer, List<Object>> HANDLERS = new HashMap<>();

    public static synchronized void registerMessageHandler(int what, Object handler) {
        List<Object> list = HANDLERS.get(what);
        if (list == null) {
            list = new ArrayList<>();
            HANDLERS.put(what, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }
}

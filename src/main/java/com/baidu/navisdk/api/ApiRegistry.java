/*
 * Lazy holder extended with a name-keyed module map; release first releases the holder, then each
 * mapped module, then empties the map.
 */
package com.baidu.navisdk.api;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRegistry<Api extends ApiModule> extends LazyApiHolder<Api> {
    private final HashMap<String, Api> apis = new HashMap<String, Api>();

    @Override
    public void release() {
        super.release();
        synchronized (apis) {
            for (Map.Entry<String, Api> entry : apis.entrySet()) {
                entry.getValue().release();
            }
            apis.clear();
        }
    }
}

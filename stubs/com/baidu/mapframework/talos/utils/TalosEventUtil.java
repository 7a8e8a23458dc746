// Stand-in for the map app's helper that sends an event to a Talos page container.
package com.baidu.mapframework.talos.utils;

import com.baidu.talos.playground.container.BMTalosRootContainer;
import com.baidu.talos.view.Container;

import java.util.Map;

public final class TalosEventUtil {

    private TalosEventUtil() {
    }

    public static void sendEvent(Container container, String name, Map<String, Object> data) {
        if (container instanceof BMTalosRootContainer) {
            ((BMTalosRootContainer) container).sendEvent(name, data);
        }
    }
}

// Stand-in for the observer of the engine's common tools (day/night switching and the like).
package com.baidu.navisdk.comapi.commontool;

import com.baidu.navisdk.comapi.base.MapEventSource;

public interface ToolObserver {

    void update(MapEventSource source, int category, int state, Object msg);
}

// Stand-in for the observer of the native map renderer's events (gestures, clicks, status).
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.MapEventSource;

public interface BNMapObserver {

    void update(MapEventSource source, int type, int event, Object arg);
}

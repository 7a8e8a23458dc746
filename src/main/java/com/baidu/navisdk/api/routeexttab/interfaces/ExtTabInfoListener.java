package com.baidu.navisdk.api.routeexttab.interfaces;

import com.baidu.navisdk.api.routeexttab.data.RouteExtTabData;

/** Told when the decoded extra tabs change. */
public interface ExtTabInfoListener {
    void onTabInfoChanged(RouteExtTabData data);
}

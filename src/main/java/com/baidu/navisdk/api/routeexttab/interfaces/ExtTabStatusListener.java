package com.baidu.navisdk.api.routeexttab.interfaces;

/** Told whether the last extra tab request brought tabs. */
public interface ExtTabStatusListener {
    void onStatusChanged(boolean success);
}

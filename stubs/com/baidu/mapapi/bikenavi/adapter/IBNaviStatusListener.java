// Stand-in for the bike navigation SDK's navigation status listener
// (com.baidu.mapapi.bikenavi.adapter), which is not served.
package com.baidu.mapapi.bikenavi.adapter;

/** Told when navigation ends. */
public interface IBNaviStatusListener {
    void onNaviExit();
}

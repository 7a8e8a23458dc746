// Stand-in for the bike navigation SDK's IBEngineInitListener (com.baidu.mapapi.bikenavi.adapter),
// which is not served.
package com.baidu.mapapi.bikenavi.adapter;

/** Told whether the navigation engine started. */
public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}

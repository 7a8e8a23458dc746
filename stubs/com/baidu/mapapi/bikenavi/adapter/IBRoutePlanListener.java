// Stand-in for the bike navigation SDK's IBRoutePlanListener (com.baidu.mapapi.bikenavi.adapter),
// which is not served.
package com.baidu.mapapi.bikenavi.adapter;

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;

/** Told how a route plan goes. */
public interface IBRoutePlanListener {
    void onRoutePlanStart();

    void onRoutePlanSuccess();

    void onRoutePlanFail(BikeRoutePlanError error);
}

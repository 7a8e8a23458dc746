// Stand-in for the map app's user data center. There is no cloud here: the last model synced is
// kept.
package com.baidu.mapframework.mertialcenter;

import com.baidu.mapframework.mertialcenter.model.UDCModel;

public final class UDCManager {

    private static UDCModel sLastSynced;

    private UDCManager() {
    }

    public static synchronized void syncUDCData(UDCModel model, int type) {
        sLastSynced = model;
    }

    public static synchronized UDCModel getLastSynced() {
        return sLastSynced;
    }
}

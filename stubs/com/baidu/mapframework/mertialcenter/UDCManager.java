// Stand-in for the map app's user data center. There is no cloud here: the last model synced is
// kept, and the addresses it gives (null clears one) go to the address store.
package com.baidu.mapframework.mertialcenter;

import com.baidu.baidumaps.ugc.commonplace.AddressSaveHelper;
import com.baidu.mapframework.mertialcenter.model.UDCModel;

public final class UDCManager {

    private static UDCModel sLastSynced;

    private UDCManager() {
    }

    public static synchronized void syncUDCData(UDCModel model, int type) {
        sLastSynced = model;
        AddressSaveHelper.getInstance().takeSynced(model);
    }

    public static synchronized UDCModel getLastSynced() {
        return sLastSynced;
    }
}

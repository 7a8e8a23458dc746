/*
 * Holds the latest charge-station tip as LiveData. updateChargeStationData merges each update into
 * a single held CsTipData instance, and observers subscribe through getChargeStation, which
 * exposes the same holder typed as LiveData so callers cannot set values.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.data.model;

import androidx.lifecycle.LiveData;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.framework.lifecycle.SafeLiveData;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;
import com.baidu.navisdk.pronavi.newenergy.logic.data.CsTipData;
import com.baidu.navisdk.util.common.LogModule;

public final class ChargeStationViewModel extends DataModel<PageLogicContext> {

    private final SafeLiveData<CsTipData> chargeStationLiveData = new SafeLiveData<>();

    public final void updateChargeStationData(CsTipData chargeStation) {
        LogModule module = LogModule.PRO_NAV;
        if (module.isEnabled()) {
            module.e("RGChargeStationVM", "updateChargeStationData: " + chargeStation);
        }
        CsTipData oldData = chargeStationLiveData.getValue();
        // When both the old and new values are null there is no change, so observers are not
        // notified of a redundant null.
        if (oldData == null && chargeStation == null) {
            return; // 不是有效更新，不需要更新
        }
        // A null update that follows real data clears the value and notifies observers.
        if (chargeStation == null) {
            chargeStationLiveData.setValue(null);
            return;
        }
        // After the first update the held instance is reused: copyFrom fills it, and that same
        // object, not chargeStation, is set again.
        if (oldData == null) {
            oldData = new CsTipData();
        }
        oldData.copyFrom(chargeStation);
        chargeStationLiveData.setValue(oldData);
    }

    public final LiveData<CsTipData> getChargeStation() {
        return chargeStationLiveData;
    }
}

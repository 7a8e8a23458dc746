/*
 * Gives views the recommend-switch selected index and the map mode to use. The mode is read from
 * SettingManager, but is forced to 1 while the HD engine model reports active.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.util.common.LogModule

class MapUserModeViewModel : ProNaviIndoorParkModel()  {

    val mapUserModeLiveData: SafeLiveData<Int> by lazy {
        // Falls back to a new, unconnected SafeLiveData when the model cannot be found, so the
        // property is never null.
        getUiContext()?.getLogicModel(RecommendSwitchModel::class.java)?.selectedIndex ?: SafeLiveData()
    }

    fun getMapUserMode(): Int {
        var mapModel = SettingManager.getInstance().getMapMode()
        // The HD engine check overrides the stored setting on every call, and the setting itself
        // is left unchanged.
        if (getUiContext()?.getLogicModel(HdEngineDataModel::class.java)?.isActive() == true) {
            mapModel = 1
        }
        if(LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("RGSettingsVM:","getUserSettingMapModel: mapUserMode = $mapModel")
        return mapModel
    }

}

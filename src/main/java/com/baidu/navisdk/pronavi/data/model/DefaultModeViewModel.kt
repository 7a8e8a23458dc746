package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class DefaultModeViewModel : DataModel<PageLogicContext>() {

    // 初始值取自当前设置
    val settingModeLiveData: SafeLiveData<Int> by lazy {
        // Lazy, so the current setting is read on first access; later voice modes come from the setting api (VoiceModeImpl).
        SafeLiveData(SettingManager.NaviSettingsInstance.getInstance().getSettingMode())
    }

    /**
     * Starts at -1 until a mode is set.
     */
    val modeLiveData = SafeLiveData(-1)

}

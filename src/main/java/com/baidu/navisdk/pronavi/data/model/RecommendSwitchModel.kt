/*
 * Holds observable state for the recommendation switches: a selected index, a pending index and
 * six Boolean toggles. Each toggle is built lazily on first access and seeded from the matching
 * value in the shared comm-setting manager, so it reflects the stored setting at that moment.
 * Nothing here writes a changed value back to the setting manager. The two index holders are
 * created without a starting value.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 *
 * Description: 推荐开关
 *
 */
class RecommendSwitchModel : DataModel<PageLogicContext>() {
    /**
     * 选中的 index
     */
    val selectedIndex: SafeLiveData<Int> by lazy {
        // Created without an initial value; setIndex is the only writer of it in this class.
        SafeLiveData<Int>()
    }

    /**
     * 沿途推荐开关。true 开启，false 关闭
     */
    val alongRecommendSwitch: SafeLiveData<Boolean> by lazy {
        // The setting is read once, when this property is first used, not when the model is built.
        SafeLiveData<Boolean>(BNCommSettingManager.getInstance().getRGAlongRecommendSwitch())
    }

    /**
     * 事故推荐开关。true 开启，false 关闭
     */
    val accidentRecommendSwitch: SafeLiveData<Boolean> by lazy {
        SafeLiveData<Boolean>(BNCommSettingManager.getInstance().getRGAccidentRecommendSwitch())
    }

    /**
     * 目的地推荐开关。true 开启，false 关闭
     */
    val destRecommendSwitch: SafeLiveData<Boolean> by lazy {
        SafeLiveData<Boolean>(BNCommSettingManager.getInstance().getRGDestRecommendSwitch())
    }

    /**
     * 是否显示高速引导面板
     */
    val highSpeedPanelSwitch: SafeLiveData<Boolean> by lazy {
        SafeLiveData<Boolean>(BNCommSettingManager.getInstance().isShowHighSpeedPanel())
    }

    /**
     * 是否显示充电推荐
     */
    val chargingRecommendSwitch: SafeLiveData<Boolean> by lazy {
        SafeLiveData<Boolean>(BNCommSettingManager.getInstance().getRGChargingRecommendSwitch())
    }

    /**
     * 是否显示停车场推荐
     */
    val deskParkRecommendSwitch: SafeLiveData<Boolean> by lazy {
        SafeLiveData<Boolean>(BNCommSettingManager.getInstance().getRGDeskParkRecommendSwitch())
    }

    fun setIndex(index: Int) {
        selectedIndex.value = index
    }

    val pendingIndex: SafeLiveData<Int> by lazy {
        SafeLiveData<Int>()
    }
}

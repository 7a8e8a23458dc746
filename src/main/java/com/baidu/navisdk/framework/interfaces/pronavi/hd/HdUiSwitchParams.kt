/*
 * Holds the layout and state used when switching the navigation UI between HD, AR and normal lane
 * modes, and decides navi type ids and whether extra map views appear. Callers set the public
 * fields directly. The query methods check uiState first, and only when it is not a default value
 * (0 or -1) do they defer to overridable hooks. The base hooks return 14 for the type id, true for
 * switch permission and false for both map-visibility checks.
 */
package com.baidu.navisdk.framework.interfaces.pronavi.hd

import android.text.TextUtils

open class HdUiSwitchParams(uiSwitchNaviType: Int = 0, name: String = "") {

    /**
     * 分屏模式下：竖屏时地图的高度
     */
    @JvmField
    var portraitMultiMapViewHeight: Int = 0

    /**
     * 分屏模式下：横屏时地图的高度
     */
    @JvmField
    var landMultiMapViewHeight: Int = 0

    /**
     * 导航类型：1为HDNavi、2为ArNavi、3为NormalLaneHD，其他为Other
     */
    @JvmField
    var uiSwitchNaviType: Int = 0

    private var name = ""

    /**
     * 导航页面的UI状态：0或-1为默认状态，2为全屏态
     */
    @JvmField
    var uiState: Int = 0

    @JvmField
    var mapRotationState: Int = 0

    @JvmField
    var landMultiMapViewWidth: Int = 0

    init {
        this.uiSwitchNaviType = uiSwitchNaviType
        // An empty name is replaced by a label derived from the type. For example, type 2 with
        // name "" yields "ArNavi", and any type outside 1 to 3 yields "Other".
        this.name = if (TextUtils.isEmpty(name)) {
            when (uiSwitchNaviType) {
                1 -> "HDNavi"
                2 -> "ArNavi"
                3 -> "NormalLaneHD"
                else -> "Other"
            }
        } else {
            name
        }
    }

    /**
     * UI state 为默认时返回14，否则由子类决定
     */
    fun getNaviTypeId(isTCPDenseDegree: Boolean): Int {
        // Example: uiState -1 returns 14 without consulting the subclass, while uiState 2 returns
        // whatever getBaseNaviType gives for the flag.
        return if (isUiStateDefault()) {
            14
        } else {
            getBaseNaviType(isTCPDenseDegree)
        }
    }

    /**
     * 子类可重写，默认返回14
     */
    protected open fun getBaseNaviType(isTCPDenseDegree: Boolean):Int {
        return 14
    }

    /**
     * 是否是全屏态（uiState为2）
     */
    fun isMapFullScreen(): Boolean {
        return uiState == 2
    }

    /**
     * 是否是HD导航
     */
    fun isHdNavi(): Boolean {
        return uiSwitchNaviType == 1
    }

    /**
     * UI state 是否为默认（0或-1）
     */
    fun isUiStateDefault(): Boolean {
        return (uiState == 0) || (uiState == -1)
    }

    /**
     * UI state 为默认时允许，否则由子类判断
     */
    fun isUiSwitchAllowed(isTCPDenseDegree: Boolean): Boolean {
        var isAllowed = true
        if (isUiStateDefault()) {
            return isAllowed
        } else {
            isAllowed = canSwitchUi(isTCPDenseDegree)
        }
        return isAllowed
    }

    protected open fun canSwitchUi(isTCPDenseDegree: Boolean): Boolean {
        return true
    }

    protected open fun checkPortraitMapEnabled(isTCPDenseDegree: Boolean): Boolean {
        return false
    }

    protected open fun checkLandMapEnabled(isTCPDenseDegree: Boolean): Boolean {
        return false
    }

    fun shouldShowPortraitMap(isTCPDenseDegree: Boolean): Boolean {
        // In the default state no portrait map is shown, even if a subclass hook would enable it.
        if (isUiStateDefault()) {
            return false
        } else {
            return checkPortraitMapEnabled(isTCPDenseDegree)
        }
    }

    fun shouldShowLandMap(isTCPDenseDegree: Boolean): Boolean {
        if (isUiStateDefault()) {
            return false
        } else {
            return checkLandMapEnabled(isTCPDenseDegree)
        }
    }

    override fun toString(): String {
        // Only the name, type, state and the two heights are printed; the rotation state and the
        // land width are left out.
        return "RGHDUiSwitchParams{" +
                "name=" + name +
                ", uiSwitchNaviType=" + uiSwitchNaviType +
                ", uiState=" + uiState +
                ", portraitMultiMapViewHeight=" + portraitMultiMapViewHeight +
                ", landMultiMapViewHeight=" + landMultiMapViewHeight +
                '}'
    }

}

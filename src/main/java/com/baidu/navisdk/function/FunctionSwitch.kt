package com.baidu.navisdk.function

/**
 * The guidance functions that a host or a page can switch off. A function is on while it is
 * enabled itself and no source (a page frame, by name) has switched it off.
 */
enum class FunctionSwitch {
    FUNC_POWER_SAVE_MODE, FUNC_INDOOR_PACK, FUNC_ENLARGE, FUNC_CLICK_SWITCH_ROUTE, FUNC_UGC_DETAILS,
    FUNC_FLOAT_SETTING, FUNC_ROAD_CONDITION_JAM, FUNC_ON_WAY_SEARCH, FUNC_CLICK_CARLOGO,
    FUNC_XIAODU_SCENEAID, FUNC_SERVICE_AREA_LIST_PANEL, FUNC_SERVICE_AREA, FUNC_NAVI_3TAB,
    FUNC_SERVICE_AREA_EMPTY_PARKING_SPACE_INFO, FUNC_CUR_ROAD, FUNC_NAVI_DIALOG_NOTIFICATION,
    FUNC_TRAVEL_SHARE;

    @Volatile
    private var enabled = true

    private val disabledBy = HashSet<String>()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Records whether the named source lets this function run. */
    fun setEnabledBy(source: String, enabled: Boolean) {
        synchronized(disabledBy) {
            if (enabled) disabledBy.remove(source) else disabledBy.add(source)
        }
    }

    fun isEnabled(): Boolean = enabled && synchronized(disabledBy) { disabledBy.isEmpty() }

    fun isEnable(): Boolean = isEnabled()

    fun d(): Boolean = isEnabled()
}

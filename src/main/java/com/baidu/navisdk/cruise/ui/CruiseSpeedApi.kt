package com.baidu.navisdk.cruise.ui

/**
 * Requests the cruise speed component handles.
 */
object CruiseSpeedApi {
    object Kind {
        /** The lane line's layout changed: the speed view moves its margin. */
        fun updateLayoutParams(): Int = CruiseUiApi.CruiseSetWidgetMargin.getApiId()
    }
}

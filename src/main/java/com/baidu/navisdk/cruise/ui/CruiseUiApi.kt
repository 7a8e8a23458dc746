package com.baidu.navisdk.cruise.ui

/**
 * Requests between the cruise page's UI components.
 */
object CruiseUiApi {
    /**
     * Sets a widget's margin: paramA resource type, paramB side (0 right, 1 left, 2 bottom, 3 top,
     * 5 reset), paramC pixels.
     */
    object CruiseSetWidgetMargin {
        fun getApiId(): Int = 6001
    }
}

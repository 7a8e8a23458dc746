package com.baidu.navisdk.cruise.ui

/**
 * Requests the cruise centre group handles.
 */
object CruiseCenterGroupApi {
    object Kind {
        /** paramA true shows the top view. */
        fun updateVisibility(): Int = CruiseUiConstants.CruiseCodeKind.SHOW_TOP_VIEW.getValue()
    }
}

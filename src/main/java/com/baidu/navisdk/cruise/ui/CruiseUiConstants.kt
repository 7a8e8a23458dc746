package com.baidu.navisdk.cruise.ui

/**
 * Codes the cruise centre group handles.
 */
object CruiseUiConstants {
    enum class CruiseCodeKind(private val value: Int) {
        /** paramA true while the top view shows: the lane line moves beside the speed view. */
        SHOW_TOP_VIEW(6004);

        fun getValue(): Int = value
    }
}

package com.baidu.navisdk.cruise.ui

/**
 * Requests the cruise lane line component handles.
 */
object CruiseLaneLineApi {
    object Kind {
        /** paramA resource type, paramB side, paramC collision height in pixels. */
        fun updateLayoutParams(): Int = 6003
    }
}

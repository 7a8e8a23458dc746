package com.baidu.navisdk.api.routeguide.ace.interfaces

import com.baidu.navisdk.api.routeguide.ace.data.AceDataType

/** Hears the green-wave area and line events with their value. */
fun interface AceDataListener {
    fun onDataChanged(type: AceDataType, value: Int)
}

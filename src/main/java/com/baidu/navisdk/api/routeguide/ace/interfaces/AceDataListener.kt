package com.baidu.navisdk.api.routeguide.ace.interfaces

import com.baidu.navisdk.api.routeguide.ace.data.AceDataType

/** Hears the green-wave area and line events with their value. */
interface AceDataListener {
    fun onDataChanged(type: AceDataType, value: Int) = onStatusChange(type, value)

    fun onStatusChange(type: AceDataType, value: Int) = onStatusChanged(type, value)

    fun onStatusChanged(type: AceDataType, value: Int) {}
}

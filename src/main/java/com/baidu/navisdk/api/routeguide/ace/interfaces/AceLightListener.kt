package com.baidu.navisdk.api.routeguide.ace.interfaces

import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus

/** Hears the green-wave light status with its value. */
fun interface AceLightListener {
    fun onLightStatusChanged(status: AceLightStatus, value: Int)
}

package com.baidu.navisdk.speed.data

import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus

/**
 * A green-wave light status from route guidance with the number of lights it counts.
 */
data class AceLightStatusMessage(val status: AceLightStatus, val lightCount: Int)

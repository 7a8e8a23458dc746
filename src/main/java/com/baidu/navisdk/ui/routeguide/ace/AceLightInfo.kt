package com.baidu.navisdk.ui.routeguide.ace

import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus

/**
 * A green-wave light action from route guidance: the light status and the number of lights it
 * counts (left or passed).
 */
data class AceLightInfo(val status: AceLightStatus?, val lightCount: Int)

package com.baidu.navisdk.api.routeguide.mockguide.interfaces

/**
 * Speed levels of simulated guidance.
 */
enum class SpeedLevel(val value: Int) {
    SPEED_MIDDLE(2)
}

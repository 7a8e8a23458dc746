package com.baidu.navisdk.api.routeguide.ace.data

/**
 * What the green-wave light shows; the engine sends the ordinal in arg1.
 */
enum class AceLightStatus {
    LIGHT_SHOW_REMAIN,
    LIGHT_PASS,
    LIGHT_SHOW_PASS_COUNT,
    LIGHT_SHOW_PASS_COUNT_LABEL
}

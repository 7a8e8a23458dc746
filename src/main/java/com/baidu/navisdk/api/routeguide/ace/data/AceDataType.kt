package com.baidu.navisdk.api.routeguide.ace.data

/**
 * ACE (green wave) area and line events; the engine sends the ordinal in arg1.
 */
enum class AceDataType {
    INVALID,
    Area_Enter,
    Area_Quit,
    LineGreen_Enter,
    LineGreen_Quit
}

package com.baidu.navisdk.api.routeguide.directionboard.data

/** What the engine asks of the highway direction board. */
enum class BoardAction {
    SHOW,
    UPDATE,
    HIDE
}

package com.baidu.navisdk.api.routeguide.directionboard.interfaces

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.routeguide.directionboard.data.BoardAction

/** Hears the direction board shown, updated (with its info) or hidden. */
fun interface DirectionBoardListener {
    fun onDirectionBoardChanged(action: BoardAction, info: RouteBoardInfo?)
}

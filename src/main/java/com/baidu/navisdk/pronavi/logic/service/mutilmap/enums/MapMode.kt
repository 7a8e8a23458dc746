/*
 * The map modes that MultiMapStateService.onUserSwitchState takes as the user's pick.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap.enums

/**
 * 导航地图模式：无效、2D、3D、分屏
 */
enum class MapMode {
    INVALID, D2, D3, SPLIT
}

/*
 * Immutable holder for what the bottom status area shows: a type, its text and an optional
 * callback. toString prints all three.
 */
package com.baidu.navisdk.pronavi.data

import com.baidu.navisdk.module.pronavi.ShareCallback

/**
 * 底部状态展示数据
 */
class RGBottomStatusData(
    val showType: Int,
    val showText: String,
    val loadingCallback: ShareCallback?
) {

    override fun toString(): String {
        return "RGBottomStatusData(showType=$showType, showText='$showText', loadingCallback=$loadingCallback)"
    }
}

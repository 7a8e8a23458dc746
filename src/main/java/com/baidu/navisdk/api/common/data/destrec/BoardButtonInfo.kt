package com.baidu.navisdk.api.common.data.destrec

/**
 * 推荐看板上的按钮：跳转类型与跳转地址
 */
class BoardButtonInfo {
    /** 跳转类型 */
    var jumpType = 0

    /** 跳转地址 */
    var jumpUrl: String? = null
}

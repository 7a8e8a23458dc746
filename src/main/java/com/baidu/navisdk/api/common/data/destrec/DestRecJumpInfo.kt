package com.baidu.navisdk.api.common.data.destrec

/**
 * 目的地推荐的跳转信息
 */
data class DestRecJumpInfo(
    /** 跳转类型 */
    val type: Int,
    /** 跳转内容 */
    val content: String?
)

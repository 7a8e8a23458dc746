/*
 * Describes one displayable element: a style pattern, its text, and an optional summary and jump
 * target.
 */
package com.baidu.navisdk.api.common.data.destrec

/**
 * 要素数据类，用于描述一个要素的内容和样式
 */
class DestRecElementData(
    /** 要素样式类型 */
    val pattern: Int,
    /** 要素显示文本 */
    val text: String,
    /** 要素汇总字符串 */
    val summaryText: String? = null,
    /** 要素跳转信息 */
    val jumpInfo: DestRecJumpInfo? = null
) {
    /**
     * The printed form leaves out jumpInfo.
     */
    override fun toString(): String {
        return "DestRecElementData(summaryText='$summaryText', text='$text', pattern=$pattern)"
    }
}

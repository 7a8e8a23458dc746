/*
 * Holds one recommendation text with its type and tag; each field stays null until set, and
 * toString prints all three.
 */
package com.baidu.navisdk.api.common.data.destrec

/**
 * 一段推荐文案: summary, text type and tag.
 */
class ExprData {
    var summaryText: String? = null
    var textType: String? = null
    var tagText: String? = null

    override fun toString(): String {
        return "ExprData(summaryText=$summaryText, textType=$textType, tagText=$tagText)"
    }
}

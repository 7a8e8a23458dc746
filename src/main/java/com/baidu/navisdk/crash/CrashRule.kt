/*
 * One crash-suppression rule: a match type parsed from its rule text, the stack-log or thread-name
 * pattern to compare, and the id reported on a hit.
 */
package com.baidu.navisdk.crash

import android.text.TextUtils

/**
 * 崩溃拦截规则
 */
class CrashRule(rule: String, val log: String, val threadName: String, val id: Int) {
    /**
     * Empty or unrecognised rule text leaves type null, and such rules are dropped while parsing
     * and skipped while matching.
     */
    val type: MatchType? = if (!TextUtils.isEmpty(rule)) MatchType.fromKey(rule) else null

    /**
     * 匹配类型
     */
    enum class MatchType(val key: String) {
        EQUALS("equals"),
        CONTAINS("contains"),
        STARTSWITH("startswith");

        companion object {
            /**
             * 根據key获取对应的type
             * @param text key名称
             * @return type
             */
            fun fromKey(text: String): MatchType? {
                // Case-sensitive linear scan, so "Contains" finds nothing and yields null.
                for (type in values()) {
                    if (type.key == text) {
                        return type
                    }
                }
                return null
            }
        }
    }

}

/*
 * Mutable holder for navigation restriction details, filled field by field after construction.
 */
package com.baidu.navisdk.api.limit.data

/**
 * desc   : 导航限行
 */

class NavLimitationDetail {
    /**
     * 限行限制属性
     * */
    var carType = 0

    /**
     * 限行描述
     * */
    var type: String? = null

    /**
     * 是否限行
     */
    var limited = false

    var commonlyAddress: LimitTextInfo? = null

    /**
     * Minus one marks an int or timestamp field that has not been set.
     */
    var category = -1
    var isLocal = -1
    var isLimit = -1
    var startTime = -1L
    var endTime = -1L
    var updateTime = -1L
    var expireTime = -1L
    var limitIds = ""

    /**
     * Only text keeps a value; the setters below store nothing.
     */
    class LimitTextInfo {
        var text: String? = null
        fun setSubtitle(subtitle: String?) {}
        fun setDescription(description: String?) {}
        fun setRemark(remark: String?) {}
        fun setTag(tag: String?) {}
    }

    /**
     * Prints only the category, locality, limit, car type, type and ids fields.
     */
    override fun toString(): String {
        return "NavLimitationDetailBean(mCategory=$category, mIsLocal=$isLocal, mIsLimit=$isLimit, mCarType=$carType, mType=$type, limitIds='$limitIds')"
    }

}

/*
 * Holds one accident chat record as four parallel nullable arrays, with equals, hashCode and
 * toString written by hand to compare and print the arrays by content, since the generated
 * versions would use array identity. The date property is a second read-only name for timestamps,
 * and hasMessages reports whether any message array content exists.
 */
package com.baidu.navisdk.api.recommendservice.accident.data

/**
 * 事故聊天信息数据类
 *
 * @property icons 图标数组
 * @property messages 消息内容数组
 * @property timestamps 时间戳数组
 * @property ctns ctns数组
 */
data class BNAccidentChatInfoData(
    val icons: Array<String?>?,
    val messages: Array<String?>?,
    val timestamps: Array<Long?>?,
    val ctns: Array<Int?>?
) {
    /**
     * 判断是否有消息
     * @return true 有消息，false 无消息
     */
    /** The time stamps under the name the panel logs them by. */
    val date: Array<Long?>?
        get() = timestamps

    /**
     * Returns false both when messages is null and when it has zero elements; a non-empty array
     * holding only null entries still counts as having messages.
     */
    fun hasMessages(): Boolean {
        return !messages.isNullOrEmpty()
    }

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BNAccidentChatInfoData
        // For each array, both sides must be null, or both must be non-null with equal elements in
        // the same order; null on only one side makes the objects unequal.
        if (icons != null) {
            if (other.icons == null) return false
            if (!icons.contentEquals(other.icons)) return false
        } else if (other.icons != null) return false
        if (messages != null) {
            if (other.messages == null) return false
            if (!messages.contentEquals(other.messages)) return false
        } else if (other.messages != null) return false
        if (timestamps != null) {
            if (other.timestamps == null) return false
            if (!timestamps.contentEquals(other.timestamps)) return false
        } else if (other.timestamps != null) return false
        if (ctns != null) {
            if (other.ctns == null) return false
            if (!ctns.contentEquals(other.ctns)) return false
        } else if (other.ctns != null) return false
        return true
    }

    /**
     * Uses the same per-array content rule as equals, with 0 for a null array, so equal objects
     * get equal hashes; all four arrays null gives 0.
     */
    override fun hashCode(): Int {
        var result = icons?.contentHashCode() ?: 0
        result = 31 * result + (messages?.contentHashCode() ?: 0)
        result = 31 * result + (timestamps?.contentHashCode() ?: 0)
        result = 31 * result + (ctns?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BNAccidentChatInfoData(icons=" + icons.contentToString() +
                ", messages=" + messages.contentToString() +
                ", timestamps=" + timestamps.contentToString() +
                ", ctns=" + ctns.contentToString() + ")"
    }
}

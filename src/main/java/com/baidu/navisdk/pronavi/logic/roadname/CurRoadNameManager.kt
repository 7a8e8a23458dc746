/*
 * Keeps road-name display entries in a priority queue, at most one per type, and publishes the
 * highest-priority entry through a lazily created live data holder. show adds or overwrites the
 * entry for a type. updateRoadName writes the plain name into the type 1 entry and copies it into
 * other shown entries. hide removes an entry. Every change republishes the queue head, except that
 * hide does so only when the removed entry sat at iteration position 0.
 */
package com.baidu.navisdk.pronavi.logic.roadname

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.data.RGRoadNameSuffixData
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import java.util.PriorityQueue

/**
 * 当前道路名的管理器，基于优先级来管理。
 */

class CurRoadNameManager() {

    // 优先级高的排在队首
    private val priorityComparator =
        Comparator<CurRoadNameShowData> { o1, o2 -> (o2?.priority ?: Int.MIN_VALUE) - (o1?.priority ?: Int.MIN_VALUE) }

    /**
     * peek returns the highest priority, but iteration order is not sorted, so the firstOrNull
     * lookups only match by type.
     */
    private val queue = PriorityQueue(8, priorityComparator)

    private val liveData: ListenableMutableLiveData<CurRoadNameShowData> by lazy(LiveDataFactory)

    data class CurRoadNameShowData(
        // 优先级
        val priority: Int,
        // 类型
        val type: Int
    ) {
        // 业务层级扩展数据
        var tag: Any? = null

        // 道路名称
        var roadName: String? = null

        // 拼接名称
        var detail: RGRoadNameSuffixData? = null

        // 是否应该展示
        var shown: Boolean = false

        // Only priority and type count, so queue.remove matches an entry regardless of its name,
        // detail, tag or shown flag.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CurRoadNameShowData) return false
            if (priority != other.priority) return false
            return type == other.type
        }

        override fun hashCode(): Int {
            var result = priority
            result = result * 31 + type
            return result
        }

        override fun toString(): String {
            return "RGCurRoadNameShowData(priority=$priority, type=$type)"
        }
    }

    // 类型对应的显示优先级，数值越大越优先
    private fun priorityForType(type: Int): Int {
        // For example, type 3 gets 5 and outranks type 2 with 4, while type 1 and unknown types
        // get the lowest value, 1.
        return when (type) {
            2 -> 4
            3 -> 5
            4 -> 3
            5 -> 2
            else -> 1
        }
    }

    companion object {
        private const val TAG = "RGCurRoadName"
    }

    /**
     * Reads the type 1 entry even when another entry is at the head, and falls back to the
     * resource string when that entry or its name is missing.
     */
    fun getCurRoadName(): String = queue.firstOrNull {
        it.type == 1
    }?.roadName ?: ViewUtils.getString(R.string.nsdk_string_rg_sg_cur_road_word)

    /**
     * 当前道路名显示
     */
    fun show(
        type: Int,
        roadNameText: String?,
        detail: RGRoadNameSuffixData?,
        refresh: Boolean = false,
        tag: Any? = null
    ) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "onShow: $type, $roadNameText, $detail")
        }

        (queue.firstOrNull {
            it.type == type
        } ?: CurRoadNameShowData(priority = priorityForType(type), type).also {
            queue.add(it)
        }).apply {
            // Entries made by show count as shown only when refresh is true, which decides whether
            // updateRoadName later overwrites their name.
            shown = refresh
            roadName = roadNameText
            this.detail = detail?.copy()
            this.tag = tag
        }
        // Priority is fixed per type, so overwriting an existing entry never reorders the queue.
        liveData.setValue(queue.peek())
    }

    /**
     * 当前道路名更新
     */
    fun updateRoadName(roadName: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "updateRoadName: $roadName")
        }

        (queue.firstOrNull {
            it.type == 1
        } ?: CurRoadNameShowData(1, 1).also {
            queue.add(it)
        }).apply {
            this.shown = true
            this.roadName = roadName
        }

        if(queue.size>1){
            queue.forEach {
                // Type 5 entries keep their own name.
                if(it.shown&&it.type!=5) {
                    it.roadName = roadName
                }
            }
        }

        liveData.setValue(queue.peek())
    }

    /**
     * 道路名刷新
     */
    fun refresh() {
        liveData.setValue(queue.peek())
    }

    /**
     * 当前道路名隐藏
     */
    fun hide(type: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "onHide: $type")
        }

        // 移除指定类型
        var index: Int = -1
        queue.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                // Position 0 in the iterator is the queue head, which is the entry currently
                // published.
                index++
                val next = iterator.next()
                if (next.type == type) {
                    // Breaks right after removing, so the iterator is never advanced after the
                    // queue changes.
                    queue.remove(next)
                    break
                }
            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "onHide remove index: $index")
        }

        if (index == 0) {
            liveData.setValue(queue.peek())
        }
    }

    fun getRoadNameLiveData(): ListenableMutableLiveData<CurRoadNameShowData> = liveData

    /**
     * Passed to lazy as the initializer that builds the live data on first access.
     */
    private object LiveDataFactory : () -> ListenableMutableLiveData<CurRoadNameShowData> {
        override fun invoke(): ListenableMutableLiveData<CurRoadNameShowData> {
            return ListenableMutableLiveData()
        }
    }
}

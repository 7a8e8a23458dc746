/*
 * Tracks which guide panels are open and which one is shown. Entered modes sit in a priority queue
 * that keeps the largest value at the head, and mode 1 is added at start. The observable mode is
 * kept apart: updateGuidePanelMode writes only the live data and never reads or changes the queue,
 * so callers must keep the two in step.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule
import java.util.Comparator
import java.util.PriorityQueue

/**
 * 引导面板状态data.model
 */
class GuidePanelModel : DataModel<PageLogicContext>() {

    // 逆序比较，值越大越靠近队头
    private val comparator = Comparator<Int> { c1, c2 -> c2 - c1 }

    // 面板状态队列，队头为当前面板
    private val panelModes = PriorityQueue(8, comparator)

    /**
     * 面板状态变更数据，为空表示导航面板
     */
    private val modeLiveDataLazy: Lazy<SafeLiveData<Int>> = lazy { SafeLiveData<Int>() }
    /**
     * Backed by modeLiveDataLazy, so writing through the lazy's value reaches this same object.
     * Its value starts as null, which updateGuidePanelMode reads as mode 1.
     */
    val modeLiveData: SafeLiveData<Int> by modeLiveDataLazy

    init {
        // 默认状态：导航面板
        panelModes.add(1)
    }

    /**
     * 进入某个面板
     */
    fun enterGuidePanelMode(mode: Int): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGGuidePanelModelM", "enterGuidePanelMode: $mode")
        }
        // 添加有序队列中
        return if (!panelModes.contains(mode)) {
            // Duplicates are refused, so a single exit removes a mode fully. For example, entering
            // 3 twice returns true and then false.
            panelModes.add(mode)
        } else {
            false
        }
    }

    /**
     * 退出某个面板
     */
    fun exitGuidePanelMode(mode: Int): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGGuidePanelModelM", "exitGuidePanelMode: $mode")
        }
        // 把该面板从队列中删除
        return panelModes.remove(mode)
    }

    /**
     * 更新面板状态
     */
    fun updateGuidePanelMode(mode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGGuidePanelModelM", "updateGuidePanelMode: $mode")
        }
        // 防止数据重复更新
        if ((modeLiveData.value ?: 1) != mode) {
            modeLiveDataLazy.value.value = mode
        }
    }

    fun getGuidePanelMode(): Int {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGGuidePanelModelM", "getGuidePanelMode: ${panelModes.peek()}")
        }
        // 获取队头
        return panelModes.peek() ?: 1
    }
    
}

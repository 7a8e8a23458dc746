/*
 * Supplies the route-guide voice panel with a rotating hint. It keeps a list of AsrRecommendation
 * items, seeded with two built-in hints, and a PeriodicTask pushes one item into recommendLiveData
 * every 5000 ms. observe attaches the VoiceOrderDataModel's order events to recommendLiveData. For
 * each event, the list is first refreshed from the current VoiceResult JSON, and then the loop is
 * started or stopped. Which event types do either depends on whether AsrManager reports duplex
 * mode.
 */
package com.baidu.navisdk.ui.routeguide.asr.viewmodel

import com.baidu.mapframework.voice.sdk.model.VoiceResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.model.asr.AsrRecommendation
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pronavi.data.model.VoiceOrderDataModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask

/**
 * 语音订单推荐视图模型
 *
 * 负责管理语音指令推荐功能，包括：
 * - 默认推荐内容的维护
 * - 根据AI识别结果更新推荐列表
 * - 定时轮询展示推荐内容
 * - 根据全双工状态决定是否启动轮询
 *
 */
class VoiceOrderRecommendViewModel(private val pageContext: RouteGuideUiContext) {

    companion object {
        private const val TAG = "BNVoiceOrderRecommend"

        val tag: String
            get() = TAG
    }

    /** 推荐内容数据 LiveData */
    val recommendLiveData = ListenableMutableLiveData<AsrRecommendation?>()

    /** 推荐内容列表 */
    private val recommendations = mutableListOf<AsrRecommendation>().apply {
        // The list starts with the defaults, and updateRecommendations restores them whenever the
        // parsed list is null or empty. The list is therefore never empty, so the modulo in the
        // loop task cannot divide by zero.
        addAll(buildDefaultRecommendations())
    }

    /** 定时轮询任务 - 每5秒轮换推荐内容展示 */
    private val loopTask = PeriodicTask(object : LiteWorkerTask(TAG) {

        // Tick counter private to the task; stop and start do not reset it, so the rotation
        // resumes where it left off.
        private var count = 0

        override fun run() {
            // The counter is incremented before indexing, so with the two defaults the first tick
            // shows index 1 and the second shows index 0. Applying the modulo on every tick keeps
            // the index valid when the list changes size between ticks.
            count++
            recommendLiveData.value = recommendations[count % recommendations.size]
        }

    }, 5000)

    /**
     * 获取默认推荐内容列表
     *
     * 当没有AI识别推荐时使用，提供基础的语音指令引导
     */
    private fun buildDefaultRecommendations(): List<AsrRecommendation> {
        val list = mutableListOf<AsrRecommendation>()
        val recommend = AsrRecommendation()
        recommend.content = "你可以继续说"
        list.add(recommend)
        val recommend1 = AsrRecommendation()
        recommend1.content = "或者说\"退出\""
        list.add(recommend1)
        return list
    }

    /**
     * 获取首条推荐内容
     *
     * @return 首条推荐内容，如果列表不足2条则返回null
     */
    fun getFirstRecommendation(): AsrRecommendation? {
        return if (recommendations.size > 1) recommendations[0] else null
    }

    /** 推荐内容数据 LiveData */
    fun getLiveData(): ListenableMutableLiveData<AsrRecommendation?> = recommendLiveData

    /**
     * 观察语音订单事件数据
     *
     * 监听 VoiceOrderDataModel 的事件变化，并分发给对应处理方法：
     * - handleRecommendation: 处理推荐相关的事件
     * - handleOrderEvent: 处理订单相关事件，控制轮询任务
     */
    fun observe() {
        // If the page has no VoiceOrderDataModel, or it has no orderEvents, nothing is observed
        // and the loop never starts.
        pageContext.getLogicModel(VoiceOrderDataModel::class.java)?.orderEvents?.apply {
            recommendLiveData.addSource(this) { event ->
                handleRecommendation(event)  // 处理AI推荐结果
                handleOrderEvent(event)      // 处理订单事件并控制轮询
            }
        }
    }

    /**
     * 解析并更新AI识别的推荐内容
     *
     * @param result AI语音识别结果对象，为null时不处理
     */
    private fun updateRecommendations(result: AsrResult?) {
        // A null parse result leaves the current list untouched, unlike an empty recommendation
        // list, which restores the defaults.
        result ?: return
        val list = result.recommendations
        if (list.isNullOrEmpty()) {
            recommendations.clear()
            recommendations.addAll(buildDefaultRecommendations())
        } else {
            recommendations.clear()
            recommendations.addAll(list)
        }
    }

    /**
     * 处理语音订单事件 - 控制轮询任务
     *
     * 根据全双工状态和事件类型决定是否启动/停止定时轮询：
     * - MUTIPLY_PLAY_END事件：不处理，保持当前状态
     * - PLAY/无文本的MUTIPLY_PLAY/RELISTEN事件：启动轮询（非全双工时仅RELISTEN）
     * - 其他事件：停止轮询
     *
     * @param event 语音订单事件对象
     */
    private fun handleOrderEvent(event: VoiceOrderEvent?) {
        if (LogModule.ASR.isDebugEnabled) {
            LogModule.ASR.debug(TAG, "onOrder, event = $event, isDuplex = ${AsrManager.getInstance().isDuplex}")
        }
        // In duplex mode a null event also reaches the stop below.
        if (AsrManager.getInstance().isDuplex) {
            if (event?.type == VoiceOrderEventType.MUTIPLY_PLAY_END) {
                // 全双工模式下播放结束，维持现状
                return
            } else if (event?.type == VoiceOrderEventType.PLAY) {
                loopTask.start()
                return
            } else if (
                event?.type == VoiceOrderEventType.MUTIPLY_PLAY
            ) {
                val text = event.text
                if (text.isNullOrBlank()) {
                    loopTask.start()
                    return
                }
            } else if (event?.type == VoiceOrderEventType.RELISTEN) {
                loopTask.start()
                return
            }
            // Also reached by MUTIPLY_PLAY with non-blank text, not only by unlisted types.
            loopTask.stop()
        } else {
            // Outside duplex mode only RELISTEN starts the loop; a null event stops it.
            when (event?.type) {
                VoiceOrderEventType.RELISTEN -> {
                    loopTask.start()
                }
                else -> {
                    loopTask.stop()
                }
            }
        }
    }

    /**
     * 处理推荐内容事件 - 更新推荐内容列表
     *
     * 根据全双工状态和事件类型决定是否更新推荐内容：
     * - MUTIPLY_PLAY_END事件：不处理
     * - PLAY/无文本的MUTIPLY_PLAY/RELISTEN事件：更新推荐内容（非全双工时仅RELISTEN）
     * - 其他事件：不处理
     *
     * @param event 语音订单事件对象
     */
    fun handleRecommendation(event: VoiceOrderEvent?) {
        if (LogModule.ASR.isDebugEnabled) {
            LogModule.ASR.debug(TAG, "orderRecommend, $event")
        }
        // The event types that refresh the list match those that start the loop in
        // handleOrderEvent, so a started loop shows items parsed from the same VoiceResult.
        if (AsrManager.getInstance().isDuplex) {
            // 全双工模式
            if (event?.type == VoiceOrderEventType.MUTIPLY_PLAY_END) {
                // 全双工模式下播放结束，维持现状
                return
            } else if (event?.type == VoiceOrderEventType.PLAY) {
                // Each refresh re-parses the VoiceResult singleton's current resultsJson; nothing
                // is cached between events.
                updateRecommendations(AsrResult.fromJson(VoiceResult.getInstance().resultsJson))
            } else if (
                event?.type == VoiceOrderEventType.MUTIPLY_PLAY
            ) {
                // MUTIPLY_PLAY with non-blank text keeps the current list.
                val text = event.text
                if (text.isNullOrBlank()) {
                    updateRecommendations(AsrResult.fromJson(VoiceResult.getInstance().resultsJson))
                    return
                }
            } else if (event?.type == VoiceOrderEventType.RELISTEN) {
                updateRecommendations(AsrResult.fromJson(VoiceResult.getInstance().resultsJson))
            }
        } else {
            if (event?.type == VoiceOrderEventType.RELISTEN) {
                updateRecommendations(AsrResult.fromJson(VoiceResult.getInstance().resultsJson))
            }
        }
    }
}

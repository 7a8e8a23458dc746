/*
 * Keeps the route explain popup in RouteExplainModel's LiveData in step with explain updates from
 * RouteGuideApi and with three route guide messages. Values are posted with postValue, and null
 * means hidden. Two fields tie these paths together. cachedLSeq holds the sequence of the last
 * shown update. updateHiddenFlag records that a route message hid a slave-type popup, which lets a
 * later slave update with the same sequence show again. The listener is registered from onCreate
 * to onDestroy.
 */
package com.baidu.navisdk.submodule.routeexplain.service

import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData
import com.baidu.navisdk.api.routeguide.roadexplain.interface_.RoadExplainListener
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.b4nav.service.routeexplain.RouteExplainModel
import com.baidu.navisdk.submodule.routeexplain.model.RouteExplainModelHolder
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry

class RGRouteExplainService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    companion object {
        private const val TAG = "RGRouteExplainService"
    }

    override fun getFuncName(): String {
        return "RGRouteExplainService"
    }

    /**
     * Lazy creation means onDestroy removes the very object onCreate added.
     */
    private val explainListener: RoadExplainListener by lazy {
        object : RoadExplainListener {
            override fun onExplainUpdated(status: Int, explainDataBean: RouteGuideExplainData?) {

                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate status $status  ;explainDataBean $explainDataBean ;cacheLSeq $cachedLSeq  isUpdateHiddenReason ${updateHiddenFlag}!isSlaveEventType ${!isSlaveEventType(explainDataBean?.eventType ?: 0)}")
                }

                when {
                    //停止展示（状态 2 或无数据）
                    status == 2 || explainDataBean == null -> {
                        LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate IBNRouteExplainListener.RouteExplainState.HIDE  ")
                        updateHiddenFlag = false
                        hideExplain()
                    }
                    //开始展示（状态 0）
                    status == 0 -> {
                        LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate IBNRouteExplainListener.RouteExplainState.SHOW  ")
                        updateHiddenFlag = false
                        showExplain(explainDataBean) //展示
                    }
                    else -> {
                        // For slave types the sequence decides. With cachedLSeq 5, lSeq 4 is
                        // always dropped and lSeq 6 always shows. lSeq 5 shows only if a 4169 or
                        // 4172 message hid the popup and set the flag.
                        if (!isSlaveEventType(explainDataBean.eventType)) {
                            LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate !isSlaveEventType(explainDataBean.eventType)  ")
                            // 如果是一级事件，则重置更新弹窗隐藏原因的标志为 false，并展示弹窗
                            updateHiddenFlag = false
                            showExplain(explainDataBean) // 展示
                        } else {

                            // 如果是二级事件，检查是否需要更新弹窗
                            if (updateHiddenFlag == true) {
                                // 如果弹窗隐藏标志为 true，并且当前消息的序列号小于缓存消息的序列号，则不更新弹窗
                                if (explainDataBean.lSeq < cachedLSeq) {
                                    if (LogModule.PRO_NAV.isEnabled()) {
                                        LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate2  explainDataBean.lSeq >= (seqExplainFlag?.lSeq ?: 0L) ${explainDataBean.lSeq} $cachedLSeq")
                                    }
                                    return
                                }
                            } else {
                                // 如果弹窗隐藏标志为 false，并且当前消息的序列号小于等于缓存消息的序列号，则不更新弹窗
                                if (explainDataBean.lSeq <= cachedLSeq) {
                                    if (LogModule.PRO_NAV.isEnabled()) {
                                        LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate explainDataBean.lSeq <= (seqExplainFlag?.lSeq ?: 0L)  ${explainDataBean.lSeq} $cachedLSeq")
                                    }
                                    return
                                }
                            }
                            // 展示弹窗
                            showExplain(explainDataBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * The model is fetched from the context on first use; explainHolder wraps this same instance,
     * so reads here and posts through the holder reach one LiveData.
     */
    private val explainModel: RouteExplainModel by lazy(ExplainModelProvider(context))

    private val explainHolder: RouteExplainModelHolder by lazy { RouteExplainModelHolder(explainModel) }

    /**
     * Set only when message 4169 or 4172 hides a slave popup. The listener's hide path, status 0,
     * non-slave updates and message 4404 clear it, while a slave update shown afterwards leaves it
     * set.
     */
    private var updateHiddenFlag = false

    /**
     * Sequence of the last shown update, 0 at start or when shown data is null; hiding does not
     * reset it, so a hidden update's sequence still blocks repeats.
     */
    private var cachedLSeq: Long = 0


    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addRoadExplainListener(explainListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeRoadExplainListener(explainListener)
    }

    private fun showExplain(explainDataBean: RouteGuideExplainData?) {
        LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate show() explainDataBean $explainDataBean")
        cachedLSeq = (explainDataBean?.lSeq ?: 0L)

        // postValue applies the value later on the main thread, so getExplainLiveData().value read
        // right after may still be the previous data.
        explainHolder.model.getExplainLiveData().postValue(explainDataBean)
    }

    private fun hideExplain() {
        LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate hide() ")
        explainHolder.model.getExplainLiveData().postValue(null)
    }


    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(
            4404, // MSG_NAVI_TYPE_DrivingRoute_HasHide
            4172,
            4169
        )
    }

    override fun handleRouteGuideMsg(msg: Message) {
        when (msg.what) {
            4169, 4172 -> {
                val explainDataBean = explainModel.getExplainLiveData().value
                val lSeq = explainDataBean?.lSeq
                // 当前弹窗数据，用于判断是否需要隐藏
                val currentExplainData = explainModel.getExplainLiveData().value

                val arg1 = msg.arg1

                LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate  handleRouteGuideMsg MSG_NAVI_PostAvoidRouteAppear $lSeq  ${isSlaveEventType(currentExplainData?.eventType ?: 0)} $arg1 $currentExplainData")
                // Only a popup whose current data is a slave event type is hidden, and only for
                // the listed arg1 values; the flag set here lets the same lSeq show again.
                if (currentExplainData != null && isSlaveEventType(currentExplainData.eventType)) {
                    if (arg1 == 7 || arg1 == 13 || arg1 == 19 || arg1 == 22) {
                        updateHiddenFlag = true
                        hideExplain()
                    }
                }
            }
            4404 -> {
                val explainDataBean = explainModel.getExplainLiveData().value
                val lSeq = explainModel.getExplainLiveData().value?.lSeq

                LogModule.PRO_NAV.log("onRouteGuideExplainInfoUpdate  handleRouteGuideMsg MSG_NAVI_TYPE_DrivingRoute_HasHide $lSeq  ${isSlaveEventType(explainDataBean?.eventType ?: 0)} $explainDataBean")
                // Hides a slave popup and clears the flag, so a later slave update needs an lSeq
                // above cachedLSeq to show.
                if (explainDataBean != null && isSlaveEventType(explainDataBean.eventType)) {
                    updateHiddenFlag = false
                    hideExplain()
                }
            }
        }
    }

    private fun isSlaveEventType(eventType: Int): Boolean {
        // Event types are compared as strings against the registry's slave set, e.g. 0 becomes
        // "0"; the log calls pass 0 when data is null.
        return YellowTipRegistry.Companion.getSlaveEventTypes().contains(eventType.toString())
    }

}

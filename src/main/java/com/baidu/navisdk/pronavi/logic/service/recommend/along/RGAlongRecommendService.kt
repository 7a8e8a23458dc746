/*
 * Runs the along-route recommendation flow during route guidance. On create it registers a data
 * listener and a state listener with AccidentRecommendService, and it tracks an on/off switch from
 * RecommendSwitchModel. It requests data by writing the API's current state bits back, but only
 * when the request conditions hold. AlongDataListener and AlongStateListener call back into model,
 * clearData, handleLoadRecommendData and ensureRecommendLoaded. Yaw events and turning the switch
 * off clear the bits and the model. onDestroy unregisters both listeners and releases the API.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.along

import android.os.Message
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendDataListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendStateListener
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.recommend.along.AlongRecommendModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 顺路推荐数据和逻辑
 */
// 泛型参数 C: 限制了泛型 C 必须是 BaseLogicContext 或其子类
class RGAlongRecommendService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    // 推荐状态位，由推荐服务获取
    private var mDbIdState = 0L

    // 顺路推荐开关，初始值取自本地设置
    private var mAlongColdChargeSwitch: Boolean = BNCommSettingManager.getInstance().getRGAlongRecommendSwitch()

    // 获取数据服务
    internal val model: AlongRecommendModel by lazy {
        // This is looked up from the context on first access and then kept for the life of the
        // service.
        context.getLogicModel(AlongRecommendModel::class.java)
    }

    /**
     * Guards the first load, started either from onCreate or from ensureRecommendLoaded. Nothing
     * here resets it, so after clearData any reload comes only from direct handleLoadRecommendData
     * calls.
     */
    private val mHadLoadRecommendData = AtomicBoolean(false)

    /**
     * Lazy, so that onCreate adds and onDestroy removes the same listener instance.
     */
    private val recommendDataListener: AlongRecommendDataListener by lazy {
        AlongDataListener(this)
    }

    /** AlongRecommendStateListener 回调的监听者 */
    private val recommendStateListener: AlongRecommendStateListener by lazy {
        AlongStateListener(this)
    }

    // 供监听者使用的日志标签和上下文: the base service's logTag and bizContext

    /**
     * 初始化逻辑函数
     */
    override fun createLogicFunc(): BaseRouteGuideLogic {
        // Yaw callbacks reach this service through the returned logic object, which clears the
        // data on yaw.
        return yawHandler
    }

    override fun onCreate() {
        super.onCreate()

        // Both listeners are registered before any load request is made further down.
        AccidentRecommendService.getApi().AddRecommendListenerForLongCharge(recommendDataListener)
        AccidentRecommendService.getApi().setAlongRecommendListener(recommendStateListener)

        // 读取开关状态并监听变化
        context.getLogicModel(RecommendSwitchModel::class.java).run {
            // A null switch value counts as off. It replaces the local setting read at
            // construction.
            mAlongColdChargeSwitch = this.alongRecommendSwitch.value == true
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "onCreate isOpenAlongRecommendSwitch: $mAlongColdChargeSwitch")

            // Changes are handled on the main thread. handleSwitchUpdate returns early when the
            // value equals the current one, so repeating the value just read does nothing.
            this.alongRecommendSwitch.observe(this@RGAlongRecommendService) { isOpenAlongRecommendSwitch ->
                runOnMainThread {
                    handleSwitchUpdate(isOpenAlongRecommendSwitch)
                }
            }
        }

        // Without route data, no load is attempted here; the first load then waits for a state
        // callback to call ensureRecommendLoaded.
        if (context.isRouteDataAvailable()) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "onCreate: handleLoadRecommendData")
            // The flag is marked before the call, so a later ensureRecommendLoaded does not repeat
            // this load.
            if (!mHadLoadRecommendData.get()) {
                mHadLoadRecommendData.set(true)
                handleLoadRecommendData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AccidentRecommendService.getApi().removeRecommendListenerForLongCharge(recommendDataListener)
        AccidentRecommendService.getApi().removeAlongRecommendListener(recommendStateListener)
        AccidentRecommendService.getApi().release()
        AccidentRecommendService.release()
    }

    override fun getServiceName(): String {
        return "RGAlongRecommendService"
    }

    /**
     * 处理开关变化
     */
    private fun handleSwitchUpdate(isOpenAlongRecommendSwitch: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "handleSwitchUpdate: $mAlongColdChargeSwitch -> $isOpenAlongRecommendSwitch")
        // For example, true while already true returns here. On to off clears the bits and the
        // model. Off to on loads at once, whatever the one-time flag says.
        if (mAlongColdChargeSwitch == isOpenAlongRecommendSwitch) {
            return
        }
        mAlongColdChargeSwitch = isOpenAlongRecommendSwitch
        if (isOpenAlongRecommendSwitch) {
            handleLoadRecommendData()
        } else {
            clearData()
        }
    }

    /**
     * 尚未加载过时加载一次数据
     */
    internal fun ensureRecommendLoaded() {
        if (!mHadLoadRecommendData.get()) {
            mHadLoadRecommendData.set(true)
            handleLoadRecommendData()
        }
    }

    /**
     * 处理加载数据
     */
    internal fun handleLoadRecommendData() {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "handleLoadRecommendData: $mAlongColdChargeSwitch")
        // With the switch off nothing is fetched, and mDbIdState keeps its previous value.
        if (!mAlongColdChargeSwitch) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "updateAlongRecommendFlag isOpenAlongRecommendSwitch:$mAlongColdChargeSwitch")
            return
        }
        //获取顺路各种信息按位或的结果
        mDbIdState = AccidentRecommendService.getApi().alongRecommendState

        // The bits just read are written back unchanged, and only when all request conditions
        // hold. That write-back serves as the data request.
        if (shouldRequestRecommendData()) {
            AccidentRecommendService.getApi().setAlongRecommendState(mDbIdState)
        } else {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "not need request recommend data")
        }
    }

    /**
     * 是否需要向算法获取数据
     */
    private fun shouldRequestRecommendData(): Boolean {
        // All four conditions must hold: the page is not opaque, back press is not blocked, the
        // switch is on, and bit 0 of the cached bits is set.
        return !context.isNaviPageOpaque() && !context.isBackPressBlocked()  && mAlongColdChargeSwitch
                && hadLoadRecommendData()
    }

    /**
     * 是否加载数据，是 mDbIdState 的第一位决定的
     */
    private fun hadLoadRecommendData(): Boolean {
        // For example, bits of 5 (binary 101) give true, 4 (binary 100) give false, and 0 after
        // clearData gives false.
        return (mDbIdState and (1L shl 0)) != 0L
    }

    internal fun clearData(){
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "clearData: ")
        // Zeroing the bits keeps shouldRequestRecommendData false until handleLoadRecommendData
        // reads them again.
        mDbIdState = 0L
        model.clear()
    }

    /**
     * 偏航时清除推荐数据
     */
    private val yawHandler: BaseRouteGuideLogic by lazy {
        object : BaseRouteGuideLogic() {

            /**
             * Both yaw callbacks clear the data after the base handling runs. Reloading is left to
             * later state callbacks or switch changes.
             */
            override fun onYawLoading(msg: Message?) {
                super.onYawLoading(msg)
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "onYawLoading $msg")
                clearData()
            }


            override fun onRoutePlanYawing(msg: Message?) {
                super.onRoutePlanYawing(msg)
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "onRoutePlanYawing $msg")
                clearData()
            }

        }
    }
}

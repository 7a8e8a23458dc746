/*
 * Runs the destination hotel recommendation flow during guidance, in the same shape as the
 * along-route service: listeners registered on create, a switch taken from RecommendSwitchModel,
 * and a write-back of the API's state bits to request data. Loads start from onCreate, from
 * DestStateListener, from route-guide messages and from route-plan callbacks. A destination change
 * clears the data when it starts. When it succeeds, it sets mHasModifideDest and reloads, and
 * DestDataListener passes that flag on with the next accepted result and then resets it.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.dest

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelDataListener
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelStateListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.recommend.dest.DestRecommendModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 终点推荐数据和逻辑
 *
 */
class RGDestinationRecommendService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    // 推荐状态位，由推荐服务获取
    private var mDbIdState = 0L

    // 终点推荐开关，初始值取自本地设置
    private var mAlongHotelSwitch: Boolean = BNCommSettingManager.getInstance().getRGDestRecommendSwitch()

    /**
     * This one-time guard for the first load is shared with DestStateListener. Nothing here resets
     * it.
     */
    internal val mHadLoadRecommendData = AtomicBoolean(false)

    // 终点是否已修改，推荐数据返回后传给数据模型
    internal var mHasModifideDest = false

    /**
     * Lazy, so that onCreate adds and onDestroy removes the same listener instance.
     */
    private val mListener: AlongHotelDataListener by lazy {
        DestDataListener(this)
    }

    /** AlongHotelStateListener 回调的监听者*/
    private val mStateListener: AlongHotelStateListener by lazy {
        DestStateListener(this)
    }

    // 获取数据服务
    internal val model: DestRecommendModel by lazy {
        context.getLogicModel(DestRecommendModel::class.java)
    }

    // 供监听者使用的日志标签: the base service's logTag

    override fun onCreate() {
        super.onCreate()
        //终点推荐需要处理的业务
        AccidentRecommendService.getApi().AddRecommendListener(mListener)
        AccidentRecommendService.getApi().addAlongHotelListener(mStateListener)
        // 读取开关状态并监听变化
        context.getLogicModel(RecommendSwitchModel::class.java).run {
            // A null switch value counts as off. It replaces the local setting read at
            // construction.
            mAlongHotelSwitch = this.destRecommendSwitch.value == true
            // Changes run on the main thread. A value equal to the current one returns early in
            // handleSwitchUpdate.
            this.destRecommendSwitch.observe(this@RGDestinationRecommendService) { isDestRecommendSwitch ->
                runOnMainThread {
                    handleSwitchUpdate(isDestRecommendSwitch)
                }
            }
        }

        if (context.isRouteDataAvailable()) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "onCreate: handleLoadRecommendData")
            // The flag is set here without checking it first, so any later guarded callback or
            // route-change message skips its own load.
            mHadLoadRecommendData.set(true)
            handleLoadRecommendData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //终点推荐需要处理的业务
        AccidentRecommendService.getApi().removeRecommendListener(mListener)
        AccidentRecommendService.getApi().removeAlongHotelListener(mStateListener)
        AccidentRecommendService.getApi().release()
        AccidentRecommendService.release()

    }

    override fun getServiceName(): String {
        return "RGDestinationRecommendService"
    }

    /**
     * 处理开关变化
     */
    private fun handleSwitchUpdate(_isOpenDestRecommendSwitch: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "handleSwitchUpdate: $mAlongHotelSwitch -> $_isOpenDestRecommendSwitch")
        // For example, off to on loads at once, whatever the one-time flag says. On to off clears
        // the bits and the model. An unchanged value does nothing.
        if (mAlongHotelSwitch == _isOpenDestRecommendSwitch) {
            return
        }
        mAlongHotelSwitch = _isOpenDestRecommendSwitch
        if (_isOpenDestRecommendSwitch) {
            handleLoadRecommendData()
        } else {
            clearAllData()
        }
    }

    /**
     * 处理加载数据
     */
    internal fun handleLoadRecommendData() {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "handleLoadRecommendData: $mAlongHotelSwitch")
        if (!mAlongHotelSwitch) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "updateRecommendFlagIfNeed isOpenDestRecommendSwitch: $mAlongHotelSwitch")
            return
        }
        // The freshly read bits are cached even when no request follows. DestDataListener's filter
        // then checks these cached bits.
        mDbIdState = AccidentRecommendService.getApi().getAlongHotelState()

        if (shouldRequestRecommendData()) {
            AccidentRecommendService.getApi().setAlongHotelState(mDbIdState)
        }
    }


    /**
     * 是否需要向算法获取数据
     */
    internal fun shouldRequestRecommendData(): Boolean {
        // DestDataListener also calls this to drop results that arrive while the page is opaque,
        // back press is blocked, the switch is off, or bit 0 of the cached bits is clear.
        return !context.isNaviPageOpaque() && !context.isBackPressBlocked()  && mAlongHotelSwitch
                && hadLoadRecommendData()
    }

    /**
     * 是否加载数据，是 mDbIdState 的第一位决定的
     */
    private fun hadLoadRecommendData(): Boolean {
        // For example, cached bits of 3 (binary 11) give true and 2 (binary 10) give false. After
        // clearAllData they are 0, so results are dropped until a load reads the bits again.
        return (mDbIdState and (1L shl 0)) != 0L
    }

    private fun clearAllData(){
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "clearAllData: ")
        mDbIdState = 0L
        model.clear()
    }

    override fun handleRouteGuideMsg(message: Message) {
        super.handleRouteGuideMsg(message)
        // 4100 and 4432 go through the one-time guard. 4172 reloads each time its arg1 is 11. Any
        // other message is ignored here.
        when (message.what) {
            // 行驶路线变化
            4100, 4432 -> {
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                    tag,
                    "handleRouteGuideMsg MSG_NAVI_Type_DrivingRouteChange: " + message.what + ", " + message.arg1 + ", " + mHadLoadRecommendData.get()
                )
                if (!mHadLoadRecommendData.get()) {
                    mHadLoadRecommendData.set(true)
                    handleLoadRecommendData()
                }
            }
            4172 ->{
                if (message.arg1 == 11){
                    handleLoadRecommendData()
                }
            }
        }
    }

    override fun createRoutePlanListener(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "DestRecommendServiceRouteListener"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(
                operateCode: Int, operateStatus: Int, result: RoutePlanResult?, bundle: Bundle?,
            ) {
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(getName(), "onRoutePlan $operateCode, $operateStatus, $bundle")
                // Only plans whose bundle has the dest_change_type key count. A null bundle or any
                // other plan leaves the data untouched.
                val isDestChange = (bundle != null && bundle.containsKey("dest_change_type"))
                // 1: 改终点开始，2: 改终点成功
                when (operateCode) {
                    1 -> if (isDestChange) {
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "change dest start ")
                        // Clearing at the start removes the old destination's recommendations and
                        // zeroes the bits, so results that arrive meanwhile are dropped.
                        clearAllData()
                    }

                    2 -> if (isDestChange) {
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(tag, "change dest success ")
                        // The flag is set before loading, so the next accepted result reaches the
                        // model marked as a destination change.
                        mHasModifideDest = true
                        handleLoadRecommendData()
                    }
                }
            }
        }
    }

}

/*
 * Routes five route-guidance message ids to IntervalSpeedModel: three drive the show, update and
 * hide of the interval speed display, and two kinds of route switch clear it. getRouteMessageIds
 * lists exactly the ids that handleRouteGuideMsg acts on. handleRouteGuideMsg lets the base class
 * handle each message first, then branches on msg.what and uses arg1 and arg2 as the payload. The
 * constructor is protected, so only subclasses create instances.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.util.common.LogModule

/**
 * The model lookup is lazy, so context is first read when a message is handled.
 */
open class BNBaseIntervalSpeedService<T : PageLogicContext> protected constructor(context: T) : BNModuleBaseService<T>(context) {

    /**
     * Holds the Lazy object itself rather than a delegated property, so getIntervalModel reads
     * .value to trigger the lookup.
     */
    private val intervalModel = lazy {
        context.getLogicModel(IntervalSpeedModel::class.java)
    }

    private  fun getIntervalModel() = intervalModel.value

    override fun getRouteMessageIds(): IntArray {
        return intArrayOf(
            4172,
            4432,
            4383,
            4384,
            4385
        )
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            // For 4172 the clear depends on arg1: 6 and 11 always clear, 0 clears only when arg2
            // is 1, and any other arg1 leaves the display as it is.
            4172 -> when (msg.arg1) {
                6, 11 -> {
                    if (LogModule.PRO_NAV.isEnabled())
                        LogModule.PRO_NAV.log(
                            tag, "handleRouteGuideMsg: CHECK_OTHER_ROUTE_FORCE_SWITCH_SUCESS" +
                                    " or CHECK_OTHER_ROUTE_STATUS_offline_to_online_suc"
                        )

                    //线路切换，关闭区间测速
                    getIntervalModel().clearIntervalSpeed()
                }
                0 -> {
                    if (msg.arg2 == 1) {
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                            tag,
                            "handleRouteGuideMsg: CHECK_OTHER_ROUTE_SWITCH_SUCCESS"
                        )
                        //线路切换，关闭区间测速
                        getIntervalModel().clearIntervalSpeed()
                    }
                }
                else -> {
                    //其他状态不关闭
                }
            }
            4432 -> {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    tag,
                    "handleRouteGuideMsg: MSG_NAVI_Type_DrivingRouteChange"
                )
                //线路切换，关闭区间测速
                getIntervalModel().clearIntervalSpeed()
            }
            4383 -> { //请求区间测速
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    tag,
                    "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW"
                )
                // The message carries no photo type, so it stays 0 as after a reset.
                getIntervalModel().showIntervalSpeed(
                    msg.arg1, msg.arg2,
                    0
                )
            }
            4384 -> {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    tag,
                    "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE"
                )
                // arg1 is the average speed and arg2 the limit, in the same order as the show
                // message; only the current values change.
                getIntervalModel().updateIntervalSpeed(msg.arg1, msg.arg2)
            }
            4385 -> {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    tag,
                    "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE"
                )
                // Unlike the route-switch clears above, hide resets the model even when nothing is
                // shown.
                getIntervalModel().hideIntervalSpeed() //隐藏区间测速
            }
        }
    }

    override fun getServiceName(): String {
        return "BNIntervalSpeedService"
    }
}

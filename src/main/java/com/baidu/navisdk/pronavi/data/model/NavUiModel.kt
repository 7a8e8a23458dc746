package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 导航页面的通用界面状态：引导消息、算路与剩余信息的到达、路线变化、蓝牙提示、黄条提示与横幅
 */
class NavUiModel : DataModel<PageLogicContext>() {

    /** 蓝牙提示框的状态：是否显示与类型 */
    class BannerState(private var show: Boolean, private var type: Int) {
        fun isShow(): Boolean = show

        fun setShow(show: Boolean) {
            this.show = show
        }

        fun getType(): Int = type

        fun setType(type: Int) {
            this.type = type
        }

        override fun toString(): String = "BannerState(show=$show, type=$type)"
    }

    /** arg2 of the last guidance message delivered to the page. */
    val guideMessageArg by lazy { SafeLiveData<Int>() }

    val routePlanUpdated by lazy { SafeLiveData<Boolean>() }

    /** The engine's remaining distance and time have arrived. */
    val remainInfoReady by lazy { SafeLiveData<Boolean>() }

    val drivingRouteChanged by lazy { SafeLiveData<Boolean>() }

    val bluetoothDialogState by lazy { SafeLiveData<BannerState>() }

    /** The yellow tip the engine opened, or null. */
    val yellowTip by lazy { SafeLiveData<YellowTip?>() }

    val bannerVisible by lazy { SafeLiveData<Boolean>() }
}

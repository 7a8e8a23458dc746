package com.baidu.navisdk.pronavi.logic.func.multimap

import android.os.Bundle
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapType
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapRequest

/**
 * The page's multi-map view (the 2D map, the 3D lane map or both side by side): keeps what the
 * multi-map service asks it to show.
 */
class RGMultiMapStateFunc<C : BaseLogicContext>(context: C) : RGBaseLogicFunc<C>(context), MultiMapController {

    override fun getFuncName(): String = "RGMultiMapStateFunc"

    @Volatile
    var mapType: MultiMapType = MultiMapType.D2
        private set

    @Volatile
    var isVisible = true
        private set

    @Volatile
    var orientation = 1
        private set

    @Volatile
    var isDayMode = true
        private set

    @Volatile
    var params: MultiMapParams? = null
        private set

    override fun setMapType(orientation: Int, multiMapType: MultiMapType) {
        this.orientation = orientation
        mapType = multiMapType
    }

    override fun setVisible(visible: Boolean) {
        isVisible = visible
    }

    override fun orientationChanged(orientation: Int, multiMapRequest: MultiMapRequest?, bundle: Bundle?, animate: Boolean) {
        this.orientation = orientation
    }

    override fun setParams(params: MultiMapParams) {
        this.params = params
        setMapType(params.orientation, params.type)
    }

    override fun dayNightChanged(isDayMode: Boolean, extraData: Bundle?) {
        this.isDayMode = isDayMode
    }

    /** Events for the view (a lane preload, by orientation) need no state here. */
    override fun notifyEvent(msgId: Int, extraData: Bundle?) {}

    override fun release() {
        params = null
        setMapType(orientation, MultiMapType.D2)
    }
}

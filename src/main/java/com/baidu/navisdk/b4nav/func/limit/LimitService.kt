package com.baidu.navisdk.b4nav.func.limit

import android.graphics.Rect
import com.baidu.navisdk.api.limit.data.CityLimitData
import com.baidu.navisdk.api.limit.interfaces.LimitListener
import com.baidu.navisdk.api.limit.LimitApiHolder
import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import java.util.ArrayList

open class LimitService<C : NavContext>(context: C) : CoreService<C>(context) {

    private var listener: LimitListener = object : LimitListener {
        override fun onCityLimitData(data: CityLimitData?) {
            onLimitData(data)
        }
    }

    /** The navigation state the limits are shown in (0 none). */
    private var limitState = 0

    override fun onInit() {
        super.onInit()
    }

    protected open fun onDisplayRefresh() {}

    /**
     * 限行控制
     */
    protected open fun applyLimitIds(limitIds: ArrayList<String>, isEnabled: Boolean) {
        LimitApiHolder.instance.requestLimitIds(limitIds, isEnabled, context.getVehicleType())
    }

    protected open fun setLimitType(type: Int) {
        limitState = type
    }

    /**
     * The left edge adds the context's left offset to its left margin, while top, right and bottom
     * take the margins alone.
     */
    protected open fun getBounds(): Rect {
        return Rect().apply {
            left = context.getMarginLeft() + context.getLeftOffset()
            top = context.getMarginTop()
            bottom = context.getMarginBottom()
            right = context.getMarginRight()
        }
    }

    /**
     * Registers the listener field, which must be the same instance later passed to
     * unregisterListeners.
     */
    override fun registerListeners() {
        super.registerListeners()
        LimitApiHolder.instance.addListener(listener)
    }

    /**
     * Removes the listener instance added in registerListeners.
     */
    override fun unregisterListeners() {
        super.unregisterListeners()
        LimitApiHolder.instance.removeListener(listener)
    }

    /** The restrictions of requested limit ids came: they are shown on the map in the limit type's state. */
    protected open fun onLimitData(data: CityLimitData?) {
        LimitApiHolder.instance.showLimitation(limitState, ArrayList(data?.limitationList.orEmpty().filterNotNull()), getBounds())
        onDisplayRefresh()
    }

    /** A route was selected; a silent selection only records it. */
    protected open fun onRouteSelected(index: Int, silent: Boolean) {}

    /** Asks for the limits of the selected route's layer. */
    protected open fun requestLayerData() {}

    /** Sets the state the limits are shown in; 0 clears them from the map. */
    protected open fun updateState(state: Int) {
        setLimitType(state)
        if (state == 0) LimitApiHolder.instance.clearOverlay(0)
    }

    override fun onRelease() {
        super.onRelease()
    }

    override fun getServiceName(): String {
        return "LimitService"
    }
}

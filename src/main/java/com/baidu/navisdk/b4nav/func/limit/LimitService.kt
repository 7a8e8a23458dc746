package com.baidu.navisdk.b4nav.func.limit

import android.graphics.Rect
import com.baidu.navisdk.api.limit.LimitApiHolder
import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import java.util.ArrayList

open class LimitService<C : NavContext>(context: C) : CoreService<C>(context) {

    private var listener: LimitInterfaceImpl? = null

    override fun onInit() {
        super.onInit()
    }

    protected open fun onDisplayRefresh() {}

    /**
     * 限行控制
     */
    protected open fun applyLimitIds(limitIds: ArrayList<String>, isEnabled: Boolean) {
        LimitApiHolder.instance.getLimitApi().updateLimitIds(limitIds, isEnabled)
    }

    protected open fun setLimitType(type: Int) {
        LimitApiHolder.instance.getLimitApi().setLimitType(type)
    }

    /**
     * The left edge adds the context's left offset to its left margin, while top, right and bottom
     * take the margins alone.
     */
    protected open fun getBounds(): Rect {
        return Rect().apply {
            left = getContext().getMarginLeft() + getContext().getLeftOffset()
            top = getContext().getMarginTop()
            bottom = getContext().getMarginBottom()
            right = getContext().getMarginRight()
        }
    }

    /**
     * Registers the listener field, which must be the same instance later passed to
     * unregisterListeners.
     */
    override fun registerListeners() {
        super.registerListeners()
        LimitApiHolder.instance.getLimitApi().addLimitListener(listener)
    }

    /**
     * Removes the listener instance added in registerListeners.
     */
    override fun unregisterListeners() {
        super.unregisterListeners()
        LimitApiHolder.instance.getLimitApi().removeLimitListener(listener)
    }

    override fun onRelease() {
        super.onRelease()
    }

    override fun getServiceName(): String {
        return "LimitService"
    }
}

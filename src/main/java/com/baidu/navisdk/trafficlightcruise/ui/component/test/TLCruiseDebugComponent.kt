/*
 * Hosts a TLCruiseDebugView inside the view with id open_the_door_for_me under the cruise UI root.
 * findContainer stores that lookup in mContainerView, and onShow and onConfigurationChanged then
 * clear the container, attach the debug view and make both visible. The view is built lazily from
 * the TLCruiseUiContext's context on first use, and that same instance is reattached afterwards.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.test

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils

class TLCruiseDebugComponent(context: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(context) {

    /**
     * Lazy keeps a single debug view per component, so its click state survives configuration
     * changes.
     */
    private val debugViewLazy: Lazy<TLCruiseDebugView> = lazy {
        TLCruiseDebugView(context.getContext())
    }

    private val debugView: TLCruiseDebugView
        get() = debugViewLazy.value

    override fun getName(): String {
        return "TLCruiseDebugComponent"
    }

    override fun getContainerId(): Int {
        return R.id.open_the_door_for_me
    }

    override fun findContainer(containerId: Int, viewRoot: View?): ViewGroup? {
        // Stores null when viewRoot is null or holds no view with this id.
        mContainerView = viewRoot?.let { root ->
            root.findViewById(getContainerId()) as ViewGroup?
        }
        return mContainerView
    }

    override fun onShow() {
        super.onShow()
        // Clearing first leaves the debug view as the container's only child.
        getContainerView().removeAllViews()
        getContainerView().addView(debugView)
        getContainerView().visibility = View.VISIBLE
        debugView?.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only reattaches once findContainer has stored a container.
        if (mContainerView != null) {
            getContainerView().removeAllViews()
            // Detaching is needed because addView throws IllegalStateException for a child that
            // still has a parent.
            ViewUtils.removeFromParent(debugView)
            getContainerView().addView(debugView)
            getContainerView().visibility = View.VISIBLE
            debugView?.visibility = View.VISIBLE
        }
    }

}

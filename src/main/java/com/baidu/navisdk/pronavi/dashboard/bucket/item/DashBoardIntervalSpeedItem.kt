/*
 * Dashboard variant of the interval-speed bucket item. It creates one IntervalSpeedView the first
 * time it is needed and reuses it afterwards. Each time the item view is built, it reapplies the
 * interval value from the UI context and a style taken from SpeedStyleViewModel, falling back to
 * COMMON. On a group refresh it resets the view and sends request 1017 with parameter 112 to the
 * group component. The item never collapses and uses 8dp padding at every position.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.dashboard.intervalspeed.IntervalSpeedView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed.IntervalSpeedBaseItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.SpeedStyleViewModel

class DashBoardIntervalSpeedItem(
    uiContext: RouteGuideUiContext?,
    data: BucketItemConfig?,
    owner: LifecycleOwner?
) : IntervalSpeedBaseItem(uiContext, data, owner) {
    override fun createItemView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        newEngine: Boolean
    ): View {
        // The view is kept in the inherited field, so repeated calls reuse one instance; only the
        // value and style are applied again.
        if (intervalSpeedView == null) {
            intervalSpeedView = IntervalSpeedView(uiContext)
        }
        intervalSpeedView?.setIntervalValue(uiContext.getIntervalSpeedValue())
        val styleViewModel = uiContext.getUiModel(SpeedStyleViewModel::class.java)
        // If the style model is missing or returns null, COMMON is used.
        val speedStyle = styleViewModel?.getSpeedStyle() ?: SpeedStyleViewModel.SpeedStyle.COMMON
        return intervalSpeedView!!.createView(uiContext, parentView, 1, speedStyle)
    }

    override fun notifyGroupRefresh() {
        // The reset comes before the request is sent, so the view is cleared before the group
        // refresh is triggered.
        intervalSpeedView?.reset()
        // Id 1017 is the same id the left bucket component handles, but this request is addressed
        // to the group component.
        uiContext.apiCenter.newRequest("RGDashBoardBucketGroupComponent")
            .setApiId(1017)
            .addParam(112)
            .send()
    }

    override fun isCollapsible(): Boolean = false

    override fun getItemPadding(position: Int, count: Int): Int = uiContext.getResourceHelper()
        .getDimensionPixelSize(R.dimen.navi_dimens_8dp)

}

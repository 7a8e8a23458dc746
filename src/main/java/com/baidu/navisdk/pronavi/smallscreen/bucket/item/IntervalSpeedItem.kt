/*
 * Provides the interval speed-check bucket item for the small screen, reusing one
 * SmallScreenIntervalSpeedView across createView calls. createView builds the view on first use,
 * copies the context's view-model mapping flag onto it, and inflates it in the style from
 * SpeedStyleViewModel. dispose releases the view and then sends a fixed command to the bucket
 * group component through the API center.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.intervalSpeed.SmallScreenIntervalSpeedView
import com.baidu.navisdk.pronavi.smallscreen.utils.ScreenDimens
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed.IntervalSpeedBaseItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.SpeedStyleViewModel

/**
 * 区间测速
 *
 */
class IntervalSpeedItem(
    uiContext: RouteGuideUiContext?,
    data: BucketItemConfig?,
    owner: LifecycleOwner?,
) : IntervalSpeedBaseItem(uiContext, data, owner) {

    /**
     * If createView never ran, the safe call skips the release, but the command below is still
     * sent.
     */
    override fun dispose() {
        intervalSpeedView?.release()
        uiContext.apiCenter
            .execApi("RGSSBucketGroupComponent")
            .setCommandId(1017)
            .setArg(52)
            .send()
    }

    override fun createView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        isBucket: Boolean
    ): View {
        if (null == intervalSpeedView) {
            intervalSpeedView = SmallScreenIntervalSpeedView(uiContext)
        }
        // The mapping flag is applied again on every call, so a change to the context's flag takes
        // effect at the next createView.
        intervalSpeedView?.isMappingEnabled = uiContext.isVmMappingEnabled
        val view = intervalSpeedView!!
        val styleVm = uiContext.getUiModel(SpeedStyleViewModel::class.java)
        // A missing style model or a null style both fall back to COMMON.
        val style = styleVm?.getSpeedStyle() ?: SpeedStyleViewModel.SpeedStyle.COMMON
        // orientation and isBucket are not passed on; the inflate argument is always 1.
        return view.inflate(uiContext, parentView, 1, style)
    }

    /**
     * The same dimen is returned whatever pitch and roadNameResIds are passed.
     */
    override fun getSpacing(pitch: Int, roadNameResIds: Int): Int {
        return ScreenDimens.dimenPx(uiContext, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }
}

/*
 * Shows a tunnel guidance panel: a turn icon, a distance, a direction label, a progress bar, a car
 * logo that moves along the bar, and a row of bubbles for points in the tunnel. The constructor
 * inflates the subclass layout and then binds its views. After that, callers push three kinds of
 * data. updateGuideData sets the static text. updateTunnelData rebuilds the bubbles and arms an
 * immediate jump of the car. updateDynamicData moves the car and refreshes the bubble text. The
 * car position and the bar stay in step because both come from the same leftMargin value.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.base

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideData
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelDynamicShowModel
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.GuidePanelCallbacks
import com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.RGTunnelExitBubbleView
import com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.RGTunnelNormalBubbleView
import com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.TunnelBubbleView
import com.baidu.navisdk.pronavi.widget.RGBackgroundProgressView
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.util.common.LogModule

abstract class TunnelBaseView : RelativeLayout, GuidePanelCallbacks {
    //隧道相关

    private val tag: String = "RGGuidePanelTunnelBaseView"

    /** 通用视图 */

    protected var defaultTurnIcon: ImageView? = null
    protected var defaultMile: TextView? = null
    protected var defaultUnit: TextView? = null
    protected var defaultLabel: TextView? = null
    protected var progressView: RGBackgroundProgressView? = null
    protected var carLogo: ImageView? = null
    protected var subPanel: View? = null
    protected var bubbleContainer: FrameLayout? = null
    // 车logo的宽度
    protected var carLogoWidth = 0
    // 隧道信息更新后的第一次进度更新直接设置位置，不做动画
    protected var firstUpdateAfterStatisticUpdate = false
    // 隧道面板的宽度
    protected var panelWidth = 0

    //动画相关
    private var carLogoAnimator: ValueAnimator? = null

    //可以更新的点的列表
    protected val bubbleList = ArrayList<TunnelBubbleView>()

    /**
     * Held in a field so each new animator reuses the same listener that drives the margin and the
     * bar.
     */
    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        onCarLogoAnimationUpdate(it)
    }

    var uiContext: RouteGuideUiContext

    /**
     * attachToPanel must run before initViews, because findViewById only finds the views once the
     * layout is inflated into this view.
     */
    constructor(uiContext: RouteGuideUiContext, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(uiContext.getContext(), attrs, defStyleAttr) {
        this.uiContext = uiContext
        attachToPanel(this.uiContext.getContext(), this.uiContext)
        initViews(this.uiContext)
    }

    /**
     * Animated values are left margins. The bar gets value + carLogoWidth, so the bar's end lines
     * up with the car's right edge.
     */
    private fun onCarLogoAnimationUpdate(animation: ValueAnimator) {
        // 更新进度
        val value = (animation.animatedValue ?: return) as Int
        (carLogo?.layoutParams as? MarginLayoutParams).apply {
            this?.leftMargin = value
        }
        progressView?.setCurProgress(value + carLogoWidth)
    }

    /**
     * Progress is clamped to [0, 1]. The animation always starts from the car's current
     * leftMargin, so an interrupted move carries on from where it stopped.
     */
    private fun startCarLogoMoveAnimate(progress: Float) {
        var progress = progress
        if (progress > 1.0f) {
            progress = 1.0f
        } else if (progress < 0f) {
            progress = 0f
        }
        cancelCarLogoAnimate()
        // Without car layout params there is nothing to animate, so the method returns.
        val beginPos = (carLogo?.layoutParams as? MarginLayoutParams)?.leftMargin ?: return

        // Example: panelWidth 600, progress 0.5 and carLogoWidth 40 give endPos 260. The bar then
        // animates to 300.
        val endPos: Int = (panelWidth * progress).toInt() - carLogoWidth
        if (beginPos == endPos) {
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(getTAG(),"startCarLogoMoveAnimate: $beginPos -> $endPos")
        }

        // Each move lasts 1000 ms, whatever the distance.
        carLogoAnimator = ValueAnimator.ofInt(beginPos, endPos)
        carLogoAnimator?.run {
            setDuration(1000)
            addUpdateListener(animatorUpdateListener)
            start()
        }
    }

    /**
     * Stops any running move and drops the reference, so a later jump or a new animation is not
     * overwritten by stale updates.
     */
    private fun cancelCarLogoAnimate() {
        carLogoAnimator?.run {
            removeAllListeners()
            cancel()
        }
        carLogoAnimator = null
    }

    /**
     * Clears the bubbles and the jump flag. Then progress 0 sends the car back to the start with
     * no animation.
     */
    fun onPanelHide() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(getTAG(), "onHide: ")
        }
        resetBubbles()
        bubbleList.clear()
        firstUpdateAfterStatisticUpdate = false
        updateProgress(0f)
    }

    open fun getTAG(): String{
        return tag
    }

    /**
     * 获取面板的布局id
     */
    abstract fun getPanelLayoutId(): Int

    /**
     * 加载面板布局
     */
    open fun attachToPanel(context: Context, uiContext: RouteGuideUiContext) {
        // If the adapter service is null, nothing is inflated and every view found later stays
        // null.
        val viewFactory: ScaledViewFactory? = uiContext.getUiAdapterService()
        viewFactory?.inflate(context, getPanelLayoutId(), this, true, "tunnel_guide")
    }

    /**
     * 更新静态数据
     */
    open fun updateGuideData(showModel: ClassicGuideData?){
        if (showModel == null) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(getTAG() + ":",  "updateGuideData: showModel is null")
            }
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(getTAG() + ":", "updateGuideData showModel: $showModel")
        }
        defaultTurnIcon?.setImageResource(showModel.turnIconRes)
        defaultMile?.text = showModel.distance
        defaultUnit?.text = showModel.distanceUnit
        // An empty or null directionContent hides the label instead of showing blank text.
        if (TextUtils.isEmpty(showModel.directionContent)) {
            defaultLabel?.visibility = View.GONE
        } else {
            defaultLabel?.visibility = View.VISIBLE
            defaultLabel?.text = showModel.directionContent
        }
    }

    /**
     * 更新动态数据
     */
    fun updateDynamicData(dynamicShowModel: TunnelDynamicShowModel?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(getTAG() + ":", "updateDynamicData: $dynamicShowModel")
        }
        if (dynamicShowModel == null) {
            return
        }
        // Progress is applied before the bubble check, so the car still moves when no point data
        // arrives.
        updateProgress(dynamicShowModel.addDistPercent)
        if (dynamicShowModel.pointDynamicDataList.isEmpty()) {
            return
        }
        // Bubbles are paired with the dynamic data by index, in the same order as pointShowList in
        // updateTunnelData.
        for (i in 0 until bubbleList.size) {
            bubbleList[i].updateText(dynamicShowModel.pointDynamicDataList[i])
        }
    }

    /**
     * 更新隧道信息
     */
    open fun updateTunnelData(tunnelInfo: TunnelShowModel?, bubbleLayoutId: Int) {
        if (tunnelInfo == null) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(getTAG() + ":", "updateTunnelData: tunnelInfo is null")
            }
            return
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(getTAG() + ":", "updateTunnelData showModel: $tunnelInfo")
        }

        // The next non-zero updateProgress places the car directly instead of animating it from
        // its old position.
        firstUpdateAfterStatisticUpdate = true

        // panelWidth takes tunnelInfo.currentIndex. It scales every progress fraction into pixels,
        // both here and in updateProgress.
        this.panelWidth = tunnelInfo.currentIndex
        // 重置bubble
        bubbleList.takeIf { it.isNotEmpty() }?.let {
            for (bubble in it) {
                bubble.reset()
            }
            it.clear()
        }
        // 移除现有的所有view
        bubbleContainer?.removeAllViews()
        // 添加新的view
        for (point in tunnelInfo.pointShowList) {
            // A point marked isEnd gets the exit bubble. Every other point gets the normal bubble.
            // Both use the same layout id.
            val bubble: TunnelBubbleView = if (point.isEnd) {
                RGTunnelExitBubbleView(bubbleLayoutId, uiContext)
            } else {
                RGTunnelNormalBubbleView(bubbleLayoutId, uiContext)
            }
            bubbleList.add(bubble)
            bubble.onBubbleLayoutChanged(point.iconId)
            val layoutParams = FrameLayout.LayoutParams(
                bubble.getLayoutMaxWidth(),
                bubble.getLayoutHeight()
            )
            layoutParams.gravity = Gravity.BOTTOM
            // Centres the bubble on its point. Example: progress 0.25, currentIndex 800 and max
            // width 120 give a margin of 140.
            layoutParams.leftMargin =
                (point.progress * tunnelInfo.currentIndex - bubble.getLayoutMaxWidth() / 2).toInt()
            bubbleContainer?.addView(bubble, layoutParams)
        }
    }

    /**
     * Subclasses can override this to bind more views. Every reference may be null if the layout
     * lacks that id.
     */
    open fun initViews(uiContext: RouteGuideUiContext) {
        defaultTurnIcon = findViewById(R.id.turn_icon)
        defaultMile = findViewById(R.id.guide_default_mile)
        defaultUnit = findViewById(R.id.guide_default_unit)
        defaultLabel = findViewById(R.id.guide_default_label)
        subPanel = findViewById(R.id.nsdk_layout_tunnel_panel_bottom_tunnel_info)
        progressView = findViewById(R.id.tunnel_progress)
        carLogo = findViewById(R.id.tunnel_carlogo)
        bubbleContainer = findViewById(R.id.tunnel_bubble_container)
    }

    /**
     * Passes the new value to each bubble so it can re-lay itself out.
     */
    override fun updateBubbleValue(newUiContext: Int?){
        for (bubble in bubbleList) {
            bubble.onConfigurationChanged(newUiContext)
        }
    }

    /**
     * 重置气泡
     */
    fun resetBubbles() {
        // Cancels the car move first, so no animation update runs while the bubbles reset.
        cancelCarLogoAnimate()
        bubbleList.forEach {
            it.reset()
        }
    }

    /**
     * 更新进度条
     */
    override fun updateProgress(progress: Float) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(getTAG() + ":",  "updateProgress: $progress, $firstUpdateAfterStatisticUpdate")
        }
        // Exactly zero resets the car and the bar right away. A leftMargin of -carLogoWidth puts
        // the car's right edge at the start of the bar.
        if (progress == 0f) {
            cancelCarLogoAnimate()
            progressView?.setCurProgress(0)
            (carLogo?.layoutParams as? MarginLayoutParams)?.apply {
                this.leftMargin = -carLogoWidth
            }
            return
        }
        // Normal case: the car animates toward the new position.
        if (!firstUpdateAfterStatisticUpdate) {
            startCarLogoMoveAnimate(progress)
            return
        }
        // The flag is cleared here, so only one jump follows each updateTunnelData. This path does
        // not clamp progress.
        firstUpdateAfterStatisticUpdate = false
        cancelCarLogoAnimate()
        // Example: panelWidth 600 and progress 0.3 give pos 180. The bar is set to 180 and the car
        // margin to 180 - carLogoWidth.
        val pos = (panelWidth * progress).toInt()
        // 更新进度条
        progressView?.setCurProgress(pos)
        (carLogo?.layoutParams as? MarginLayoutParams)?.apply {
            this.leftMargin = pos - carLogoWidth
        }
    }

}

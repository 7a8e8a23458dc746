/*
 * Hosts a Talos service-area page inside a layout whose background fades in and out. show()
 * attaches the container on first use, or after updateLayout clears the layout, and resumes it. It
 * then subscribes to HighServicePanelModel.panelData, slides the page in and posts the anchor id.
 * Each panelData change becomes an "rgsa_dataUpdate" event. dismiss() reverses this: it drops the
 * observer, pauses and releases the event handler, slides the page out and hides the views when
 * the slide ends, then messages the bubble component. The container outlives dismiss and is freed
 * only by destroyTalos. Day/night reaches the page as an event, sent only on an actual change.
 */
package com.baidu.navisdk.pronavi.ui.highway.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.mapframework.talos.utils.TalosEventUtil
import com.baidu.navisdk.BNaviModuleManager
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.talos.TalosEventHandler2
import com.baidu.navisdk.pronavi.ui.base.RGBaseWidget
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubviewHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.navisdk.utils.NaviAnimUtils as AnimUtils
import com.baidu.talos.TalosManager
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.baidu.talos.view.Container
import com.baidu.talos.view.TalosContainerViewInitParams

/**
 * lifecycleOwner is used only to observe panelData.
 */
class HighwaySubscribeView(
    uiContext: RouteGuideUiContext,
    private val lifecycleOwner: LifecycleOwner,
    viewContainer: ViewGroup
) : RGBaseWidget(uiContext, viewContainer), View.OnClickListener {
    /**
     * Null until first show, and stays null when Talos is disabled; every use is null-safe, so the
     * background layout still shows without a page.
     */
    private var talosContainer: BMTalosRootContainer? = null
    /**
     * The background is animated between these two colors on open and close.
     */
    private val openColor = BNaviModuleManager.getBgColor()
    private val closeColor = ViewUtils.getColor(R.color.nsdk_rg_transparent)

    /**
     * Null means the views must be bound again; show calls initViews only then.
     */
    private var subscriptLayout: ViewGroup? = null

    /**
     * 标记talos页面当前的日夜模式
     */
    private var mIsCurDayStyle = true

    /**
     * 初始化布局及talos容器，绑定点击事件
     */
    private fun initViews(id: String?) {
        // The background is set to the open color here, but animateOpen restarts it from
        // transparent during the same show.
        subscriptLayout = rootView.findViewById(R.id.navi_rg_highway_subscript_layout)
        subscriptLayout?.setBackgroundColor(BNaviModuleManager.getBgColor())
        subscriptLayout?.setOnClickListener(this)

        // The container is reused across shows, so the id in its creation bundle comes only from
        // the first show; later ids reach the page through sendEvent.
        if (talosContainer == null) {
            talosContainer = createTalosView(id)
        }
        talosContainer?.setOnClickListener(this)
        (talosContainer?.parent as ViewGroup?)?.removeView(talosContainer)
        // The container is first detached from any earlier parent, because addView fails for a
        // view that already has one; it then gets fresh params for the current orientation.
        if (talosContainer != null) subscriptLayout?.addView(
            talosContainer, createLayoutParams()
        )
    }

    private fun sendEvent(id: String?) {
        // A null id sends no "rgsa_anchorService" event.
        if (id != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["id"] = id
            TalosEventUtil.sendEvent(
                talosContainer, "rgsa_anchorService", params
            )
        }
    }

    /**
     * 创建容器及配置事件
     */
    private fun createTalosView(id: String?): BMTalosRootContainer? {
        // When Talos is disabled, no container is built and callers keep a null one.
        if (FeatureSwitch.isTalosDisabled()) {
            LogUtil.out("RGMMHighwaySubscribeView", "HighWaySubscribeTalos fail")
            return null
        }
        val params = TalosContainerViewInitParams.Builder()
            .packageName("bdmap.aide.yfPage")
            .moudleName("BMNavTalosYFPage")
            .keepLoading(false)
            .stateListener(TalosStateListener()).build()
        val talosbundle = Bundle()
        // Recorded so updateStyle can skip events that match the style the page was created with.
        mIsCurDayStyle = ViewUtils.isDayMode()
        talosbundle.putString("yuanfang_page", "serviceArea")
        talosbundle.putString("dayNightStyle", if (mIsCurDayStyle) "1" else "0")
        if (id != null) {
            talosbundle.putString("id", id)
        }
        if (LogModule.TALOS.isEnabled()) {
            LogModule.TALOS.log(
                "RGMMHighwaySubscribeView",
                "createTalosView mIsCurDayStyle:" + mIsCurDayStyle + ", bundle:" + talosbundle
            )
        }
        val container =
            TalosManager.getTalosContainerViewManager().createTalosContainer(uiContext.activity, params, talosbundle) as BMTalosRootContainer?
        val eventListener =
            TalosEventHandler2.TalosEventListenerBuilder().setTag("")
                .setUiContext(uiContext).build()
        // This handler is what onPause, onResume, dismiss and destroyTalos later cast back to
        // TalosEventHandler2.
        container?.setEventListener(eventListener as BMTalosRootContainer.OnEventListener)
        return container
    }

    fun destroyTalos() {
        (talosContainer?.eventListener as TalosEventHandler2?)?.pause()
        talosContainer?.destroy()
        // Cleared, so later lifecycle and event calls on this widget do nothing.
        talosContainer = null
    }

    private fun createLayoutParams(): LinearLayout.LayoutParams {
        var width = LinearLayout.LayoutParams.MATCH_PARENT
        // Full width fills the parent; otherwise the panel width is used.
        if (!isFullWidth) {
            width = RouteGuideUtils.getPanelWidth()
        }

        val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.topMargin = RouteGuideUtils.getTopMarginPortrait()
            layoutParams.leftMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.rightMargin = 0
        } else {
            layoutParams.leftMargin = RouteGuideUtils.getSideMargin(false, displayMode)
            layoutParams.topMargin = RouteGuideUtils.getTopMarginLand()
            layoutParams.bottomMargin = 0
            layoutParams.rightMargin = RouteGuideUtils.getSideMargin(false, displayMode)
            // When the status bar must be offset, its height is added to both side margins in
            // landscape.
            if (MapModeSubviewHelper.getInstance().needStatusBarOffset()) {
                val statusBarHeight = ScreenUtil.getInstance().getStatusBarHeight(uiContext.activity)
                layoutParams.leftMargin += statusBarHeight
                layoutParams.rightMargin += statusBarHeight
            }
        }

        return layoutParams
    }

    /**
     * 按当前屏幕类型调整talos容器的左右边距
     */
    private fun updateMargins() {
        if (talosContainer == null) {
            return
        }
        // The cast holds because initViews added the container with LinearLayout.LayoutParams.
        val params = talosContainer!!.layoutParams as ViewGroup.MarginLayoutParams
        val screenConfig = hdScreenConfig
        // Only screen type 2 supplies a side margin; the other types compute their own margins.
        val sideMargin = if (screenConfig.screenType == 2) RouteGuideUtils.getSideMargin(false, screenConfig.displayMode) else 0
        val pair = getLandContentViewLeftRight(screenConfig.screenType, sideMargin)
        // requestLayout is skipped when both margins are already correct.
        if (params.leftMargin == pair.first && params.rightMargin == pair.second) {
            return
        }
        params.leftMargin = pair.first
        params.rightMargin = pair.second
        talosContainer!!.requestLayout()
    }

    /**
     * 计算内容区的左右边距，first为左边距，second为右边距
     */
    private fun getLandContentViewLeftRight(screenType: Int, sideMargin: Int): Pair<Int, Int> {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "RGMMHighwaySubscribeView",
                "getLandContentViewLeftRight: " + screenType + "," + sideMargin
            )
        }
        // Type 2 uses the passed margin on the right and the content left. Type 3 adds the right
        // into the left, e.g. content left 100 and right 20 give 120 and 20; with a 24 status bar,
        // 144 and 44. Any other type uses the side margin on both sides.
        var right = sideMargin
        val left: Int
        if (screenType != 2) {
            if (screenType != 3) {
                right = RouteGuideUtils.getSideMargin(false, displayMode)
                left = RouteGuideUtils.getSideMargin(false, displayMode)
            } else {
                right = RouteGuideUtils.getLandContentRight()
                left = RouteGuideUtils.getLandContentLeft() + right
            }
        } else {
            left = RouteGuideUtils.getLandContentLeft()
        }
        var resultLeft = left
        if (MapModeSubviewHelper.getInstance().needStatusBarOffset()) {
            val statusBarHeight = ScreenUtil.getInstance().getStatusBarHeight(uiContext.activity)
            resultLeft += statusBarHeight
            // For type 2 the status-bar offset goes on the left only.
            if (screenType != 2) {
                right += statusBarHeight
            }
        }
        return Pair(resultLeft, right)
    }

    /**
     * 绑定数据源的观察者
     */
    private fun observeData() {
        val model = uiContext.getLogicModel(
            HighServicePanelModel::class.java
        )!!
        // This runs on every show. LiveData ignores a repeat observe with the same owner and
        // observer, so updates don't pile up.
        model.panelData.observe(lifecycleOwner, dataObserver)
    }

    /**
     * 更新布局
     */
    override fun updateLayout(container: ViewGroup?, orientation: Int) {
        super.updateLayout(container, orientation)

        // Clearing the layout makes the next show rebind from rootView and re-add the container
        // with new margins.
        subscriptLayout = null

        if (isShowing) {
            // Re-shown with a null id, so no anchor event is sent again.
            show(null)
        }
    }

    override fun show(bundle: Bundle?): Boolean {
        super.show(bundle)
        if (LogUtil.LOGGABLE) {
            LogUtil.e("RGMMHighwaySubscribeView", "show()->")
        }
        AsrManager.getInstance().setMode(1)
        sendOpenMessage()
        var id: String? = null
        if (bundle != null) {
            id = bundle.getString("id")
        }
        if (subscriptLayout == null) {
            initViews(id)
        }
        // Resumed on every show, because dismiss paused both the container and its handler.
        talosContainer?.onResume(uiContext.activity, null)
        (talosContainer?.eventListener as TalosEventHandler2?)?.resume()
        observeData()
        subscriptLayout?.visibility = View.VISIBLE
        // Clears a leftover slide-out, kept by fillAfter, before the container is made visible
        // again.
        talosContainer?.clearAnimation()
        talosContainer?.visibility = View.VISIBLE
        if (!isFullWidth) {
            if (RouteGuideUtils.shouldUpdateMargins()) {
                updateMargins()
            }
        }
        val anim = AnimUtils.create(AnimUtils.AnimType.ANIM_DOWN_IN, 0L, 300L)
        talosContainer?.startAnimation(anim)
        animateOpen()

        // The id is captured for the posted task; a null id sends nothing.
        WorkerCenter.post(object : LiteWorkerTask("") {
            override fun run() {
                sendEvent(id)
            }
        })
        return true
    }

    /**
     * 处理点击事件
     */
    override fun onClick(v: View) {
        // The container shares this listener, but only a click on the background layout's id
        // dismisses.
        if (v.id == R.id.navi_rg_highway_subscript_layout) {
            dismiss()
        }
    }

    /**
     * 隐藏动画结束后隐藏view
     */
    private fun hideViews() {
        val container = talosContainer
        val layout = subscriptLayout

        // Runs when the slide-out ends; with either view missing, nothing is hidden.
        if (container != null && layout != null) {
            container.clearAnimation()
            layout.visibility = View.GONE
            container.visibility = View.GONE
        }
    }

    /**
     * The Int value is ignored; each change only pings the page.
     */
    private val dataObserver: Observer<Int> = Observer { data ->
        updateData()
    }

    fun updateData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "RGMMHighwaySubscribeView",
                "updateData->" + " isVisibility= " + isShowing
            )
        }
        // With a null container, the call gets null.
        TalosEventUtil.sendEvent(talosContainer, "rgsa_dataUpdate", null)
    }

    /**
     * 移除数据订阅
     */
    private fun removeDataObserver() {
        val model = uiContext.getLogicModel(
            HighServicePanelModel::class.java
        )!!
        model.panelData.removeObserver(dataObserver)
    }

    /**
     * 隐藏界面
     */
    override fun dismiss() {
        super.dismiss()

        // Removing the observer first keeps panelData from sending updates to a closing page.
        removeDataObserver()

        talosContainer?.onPause(null)
        (talosContainer?.eventListener as TalosEventHandler2?)?.also {
            it.pause()
            it.release()
        }

        val container = talosContainer
        val layout = subscriptLayout
        // Without both views nothing is animated, but the bubble message below is still sent.
        if (layout != null && container != null) {
            val anim = AnimUtils.create(AnimUtils.AnimType.ANIM_DOWN_OUT, 0L, 300L)
            // Keeps the container at its slid-out position until hideViews sets it to GONE.
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(arg0: Animation) {
                    hideViews()
                }
            })
            talosContainer!!.clearAnimation()
            talosContainer!!.startAnimation(anim)
            animateClose()
        }
        // Goes through RouteGuideManager's context rather than this widget's uiContext, on every
        // dismiss.
        RouteGuideManager.getInstance().uiContext.messageDispatcher
            .target("RGBubbleComponent")
            .setWhat(3002)
            .setData(5)
            .send()
    }

    /**
     * 向RGHighwayPanelService发送面板打开消息
     */
    private fun sendOpenMessage() {
        uiContext.messageDispatcher.target("RGHighwayPanelService")
            .setWhat(800001)
            .setData(true).send()
    }

    /**
     * 显示动画，背景色变透明到不透明
     */
    private fun animateOpen() {
        if (subscriptLayout != null) {
            // ArgbEvaluator blends each color channel; a plain int animation would produce wrong
            // colors between transparent and the open color.
            val anim = ObjectAnimator.ofInt(subscriptLayout, "backgroundColor", closeColor, openColor)
            anim.duration = 200
            anim.setEvaluator(ArgbEvaluator())
            anim.start()
        }
    }

    private fun animateClose() {
        if (subscriptLayout != null) {
            // The reverse fade runs alongside the slide-out and lasts 200 ms against its 300 ms.
            val anim = ObjectAnimator.ofInt(subscriptLayout, "backgroundColor", openColor, closeColor)
            anim.duration = 200
            anim.setEvaluator(ArgbEvaluator())
            anim.start()
        }
    }

    /**
     * Forwarded even while hidden, resuming both container and handler.
     */
    override fun onResume() {
        super.onResume()
        talosContainer?.onResume(uiContext.activity, null)
        (talosContainer?.eventListener as TalosEventHandler2?)?.resume()
    }

    override fun onPause() {
        super.onPause()
        talosContainer?.onPause(null)
        (talosContainer?.eventListener as TalosEventHandler2?)?.pause()
    }

    override fun updateStyle(isDay: Boolean) {
        super.updateStyle(isDay)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "RGMMHighwaySubscribeView",
                "updateStyle day:" + isDay
                        + ", mIsCurDayStyle:" + mIsCurDayStyle
            )
        }
        // Skips events that match the current style.
        if (mIsCurDayStyle == isDay) return
        mIsCurDayStyle = isDay
        val params: MutableMap<String, Any> = HashMap()
        // Sent as an int, 1 for day and 0 for night; the creation bundle uses the strings "1" and
        // "0".
        params["style"] = if (isDay) 1 else 0
        TalosEventUtil.sendEvent(talosContainer, "com_onDayNightChange", params)
    }

    /**
     * All callbacks do nothing, so load, error and visibility changes of the page are ignored
     * here.
     */
    class TalosStateListener : Container.StateListener {
        override fun onLoadStart() {}
        override fun onLoadFinish(container: Container) {}
        override fun onLoadError(container: Container, i: Int) {}
        override fun onDestroy(container: Container) {}
        override fun onShow(container: Container) {}
        override fun onHide(container: Container) {}
    }

}

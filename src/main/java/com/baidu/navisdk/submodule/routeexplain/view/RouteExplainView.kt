/*
 * Shows a route-explanation bar with a label, a main text, an optional progress bar and a tappable
 * arrow, driven by LiveData from RouteExplainViewModel and by full-view and map-type state from
 * page logic models. onAttach registers the observers and onDetach removes them. Changes in
 * canShow or explainData reach updateView, which inflates the ViewHolder once, attaches it to the
 * base container and fills it from the data. All hiding goes through hideAnimated or hide.
 * Margins, corner radius, layout mode and panel style are stored in fields, and each takes effect
 * when the view is next inflated, attached or refreshed.
 */
package com.baidu.navisdk.submodule.routeexplain.view

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Interpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.CarStateModel
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.ui.base.BaseContainerView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.submodule.routeexplain.vm.RouteExplainViewModel
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition

class RouteExplainView(
    private val lifecycleOwner: LifecycleOwner,
    uiContext: RouteGuideUiContext,
    group: ViewGroup?
) : BaseContainerView(uiContext, group) {

    private val logTag = "RGRouteGuideExplainView"

    /**
     * Resolved on first access, which is the first onAttach; the !! throws if uiContext holds no
     * RouteExplainViewModel at that point.
     */
    private val viewModel: RouteExplainViewModel by lazy {
        uiContext.getUiModel(RouteExplainViewModel::class.java)!!
    }

    private var holder: ViewHolder? = null
    /**
     * The outline provider reads this field each time the outline is computed, so setCornerRadius
     * also affects a view that is already inflated once its outline is recomputed.
     */
    private var cornerRadius: Int = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_corner_radius)
    /**
     * Only the value 1 changes anything: it makes attachAndShow apply the applyIcarLayout sizes.
     */
    private var layoutMode: Int = 0
    /**
     * A value of 1 selects the green text colour and green background URL in updatePanelStyle; any
     * other value selects the white ones.
     */
    var panelStyle: Int = 0
        private set
    /**
     * Also passed as the show-animation flag in updateView, so it controls animation in both
     * directions.
     */
    private var animateOnHide: Boolean = true

    private var sideMargin: Int = 0
    private var topMargin: Int = 0
    private var bottomMargin: Int = 0
    /**
     * Guards onAttach, because a second registration would add fresh full-view and map-type
     * observer lambdas alongside the first ones.
     */
    private var observing = false
    private var fullViewObserver: Observer<Boolean>? = null
    private var mapTypeObserver: Observer<HdEngineDataModel.MapTypeState>? = null

    /**
     * A null state matches neither branch and is ignored; true redraws only when the container is
     * not already shown.
     */
    private val canShowObserver: Observer<Boolean> = Observer { state ->
                if (state == false && isContainerShown) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(logTag, "hideWithAnimation(doAnimation) 111")
                    }
                    hideAnimated(animateOnHide)
                } else if (state == true && !isContainerShown) {
                    updateView(state == true, viewModel.explainData.value)
                }
            }

    /**
     * Always redraws with the current canShow value, so new data while canShow is false only
     * refreshes or hides, never attaches.
     */
    private val explainObserver: Observer<RouteGuideExplainData?> = Observer { data ->
        updateView(viewModel.canShow.value == true, data)
            }

    public fun onAttach() {
        if (observing) {
            return
        }
        observing = true
        observeViewModels()
    }

    public fun onDetach() {
        observing = false
        unbindViewModels()
    }

    public fun setPanelStyleValue(value: Int) {
        panelStyle = value
    }

    public fun setAnimateOnHideValue(value: Boolean) {
        animateOnHide = value
    }

    public fun setCornerRadius(value: Int) {
        cornerRadius = value
    }

    public fun setLayoutMode(value: Int) {
        layoutMode = value
    }

    /**
     * Runs on every attach. Nothing here resets these sizes, so changing layoutMode away from 1
     * later does not restore them.
     */
    private fun applyIcarLayout() {
        if (layoutMode != 1) return
        holder?.labelText?.minHeight = JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_icar_route_explain_label_height)

        holder?.labelText?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_route_explain_label_text_size).toFloat()
        )

        holder?.mainText?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_route_explain_text_size).toFloat()
        )

        // Resource sizes are in pixels, hence COMPLEX_UNIT_PX above instead of sp.
        val paddingLeft = ViewUtils.getPixelSize(R.dimen.nsdk_icar_rg_explain_main_text_padding_left)
        holder?.mainText?.setPadding(paddingLeft, 0, 0, 0)

        val lightView = holder?.labelLightView
        val lp = lightView?.getLayoutParams()
        lp?.height = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_route_explain_label_height)
        lightView?.setLayoutParams(lp)
    }

    private fun observeViewModels() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "bindData()")
        }
        viewModel.canShow.observe(lifecycleOwner, canShowObserver)
        viewModel.explainData.observe(lifecycleOwner, explainObserver)

        // Either logic model may be absent, in which case that observer is simply not registered
        // and its field stays null.
        val carStateModel = pageUi?.getLogicModel(CarStateModel::class.java)
        carStateModel?.fullViewLive?.observe(lifecycleOwner, Observer<Boolean> { state ->
            onFullViewChanged(state)
        }.also { fullViewObserver = it })

        val hdEngineDataModel = pageUi?.getLogicModel(HdEngineDataModel::class.java)
        // Any map-type change hides the bar only when canShow is exactly false; true or null
        // leaves it as it is.
        hdEngineDataModel?.mapTypeState?.observe(lifecycleOwner, Observer<HdEngineDataModel.MapTypeState> { it ->
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    logTag,
                    "mapCurrentTypeState it.state: ${it.state}  it.laststate: ${it.lastState}"
                )
            }
            if (viewModel.canShow.value == false) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        logTag,
                        "mapCurrentTypeState mRouteExplainVM.canShow.valu: false"
                    )
                }
                hideAnimated(animateOnHide)
            } else {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        logTag,
                        "mapCurrentTypeState mRouteExplainVM.canShow.valu: true"
                    )
                }
            }
        }.also { mapTypeObserver = it })
    }

    /**
     * Doubles progress and clamps at the halfway point, e.g. 0.25 maps to 0.5 and 0.6 maps to 1,
     * so the motion finishes in the first half of each run and holds still for the rest.
     */
    class FastStartInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            if (input > 0.5f) {
                return 1f
            }
            return 2 * input
        }
    }

    /**
     * 标签-发亮
     */
    private fun startEntranceAnimation() {
        // With a single target value the animator starts from the current property value, so this
        // reset fixes the start at -100 for each run.
        holder!!.labelLightView.translationX = -100f
        val endAnima = ObjectAnimator.ofFloat(holder!!.labelLightView, "translationX", 500f)
        // With 1600 ms and the interpolator above, the sweep from -100 to 500 takes about 800 ms
        // and then rests; repeatCount 2 gives three runs in total.
        endAnima.duration = 1600
        endAnima.startDelay = 200
        endAnima.repeatCount = 2
        endAnima.interpolator = FastStartInterpolator()
        endAnima.start()
    }

    private fun onFullViewChanged(state: Boolean?) {
        val isFullView = state ?: false
        val data = viewModel.explainData.value
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "RGNaviStateM isFullViewState $state explainInfo $data")
        }
        // Passing show=false refreshes the contents only if the bar is already shown; it never
        // attaches the bar here.
        if (isFullView && data != null) {
            updateView(false, data)
        }
        // Outside full view, unlinked data (nAssociateType 0) whose event type id is registered in
        // YellowTipRegistry is hidden.
        if (!isFullView && data != null && data.nAssociateType == 0
            && YellowTipRegistry.getIds().contains(data.eventType.toString()) 
        ) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "hideWithAnimation 33 doAnimation $animateOnHide")
            }

            hideAnimated(animateOnHide)
        }
    }

    private fun updateView(show: Boolean, data: RouteGuideExplainData?) {
        val enable = LogModule.PRO_NAV.isEnabled()
        // Missing data hides a visible bar instead of leaving stale text on screen.
        if (data == null) {
            if (enable) {
                LogModule.PRO_NAV.log(logTag, "error updateView show:${show} data:${data}")
            }
            if (isContainerShown) {
                hideAnimated(animateOnHide)
            }
            return
        }
        if (enable) {
            LogModule.PRO_NAV.log(logTag, "updateView show:${show} data:${data}")
        }
        // If the bar is not shown and show is false, holder may still be null and the null-safe
        // updates below do nothing.
        if (!isContainerShown && show) {
            attachAndShow(animateOnHide)
        }
        if(data.bShowProgress){
            holder?.progressBar?.visibility = View.VISIBLE
            holder?.progressBar?.setProgress(data.nProgress)
        }else{
            holder?.progressBar?.visibility = View.GONE
        }
        updateMainText(data.nextText)
        updateLabelText(data.tag)
        updatePanelStyle(data.styleId)
        // The arrow needs linked data (nAssociateType 1), a positive dyId and the page preference
        // flag off.
        setArrowVisible(data.nAssociateType == 1 && data.dyId > 0 && !pageUi.isPreferenceEnabled)
    }

    private fun updateMainText(text: String?) {
        // Null and empty text both clear the view to an empty string.
        val isEmpty = text.isNullOrEmpty()
        holder?.mainText?.let {
            if (isEmpty) {
                it.text = ""
            } else {
                it.text = text
            }
        }
    }

    private fun updateLabelText(style: String?) {
        val isEmpty = style.isNullOrEmpty()
        if (isEmpty) {
            holder?.labelText?.text = ""
            holder?.labelText?.visibility = View.GONE
        } else {
            holder?.labelText?.text = style
            holder?.labelText?.visibility = View.VISIBLE
        }
    }

    private fun setArrowVisible(visible: Boolean) {
        val arrowView = holder?.explainArrow ?: return
        arrowView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updatePanelStyle(styleId: Int) {
        // Style items are looked up by the numeric style id as a string; with no item, the
        // hard-coded colour strings below are used.
        val styleItem =
            CloudConfigManager.getInstance().routeExplainConfig.getStyleItem(styleId.toString())
        val textColor = if (panelStyle == 1) {
            styleItem?.greenTextColor ?: "#0FA47E"
        } else {
            styleItem?.whiteTextColor ?: "#FFFFFF"
        }
        // Color.parseColor throws IllegalArgumentException on a malformed config string, which
        // falls back to the packaged resource colours.
        try {
            val color = Color.parseColor(textColor)
            holder?.labelText?.setTextColor(color)
        } catch (e: Exception) {
            val defaultTextColor = if (panelStyle == 1) {
                R.color.nsdk_color_dest_rec_element_text_green
            } else {
                R.color.nsdk_white_color
            }
            holder?.labelText?.setTextColor(
                ViewUtils.getColor(defaultTextColor, true)
            )
        }
        val bgUrl = if (panelStyle == 1) {
            styleItem?.greenBgUrl
        } else {
            styleItem?.whiteBgUrl
        }
        val defaultBg = if (panelStyle == 1) {
            R.drawable.bn_bg_rg_explain_bar_label_bg_white
        } else {
            R.drawable.bn_bg_rg_explain_bar_label_bg_green
        }
        // An empty or null URL skips Glide and sets the packaged drawable straight away.
        if (!TextUtils.isEmpty(bgUrl)) {
            Glide.with(context)  // 傳入Fragment、Activity或者Context
                .asBitmap()
                .load(bgUrl)
                .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                // The bitmap arrives asynchronously, so holder is read again at delivery time
                // rather than captured.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val bitmapDrawable =
                        BitmapDrawable(context.getResources(), resource)
                    holder?.labelText?.background = bitmapDrawable
                }

                // Called when Glide releases the bitmap, so the label falls back to a drawable
                // that stays valid.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder?.labelText?.background = ViewUtils.getDrawable(defaultBg, true)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LogModule.PRO_NAV.log("updatePanelStyle onLoadFailed ${panelStyle} ${styleId}")

                    holder?.labelText?.background = ViewUtils.getDrawable(defaultBg, true)
                }
            })
        } else {
            holder?.labelText?.setBackgroundDrawable(ViewUtils.getDrawable(defaultBg, true))
        }
    }

    private fun attachAndShow(doAnimation: Boolean): Boolean {
        // The base container is prepared before the holder is added to it.
        super.prepareContainer()// prepare container first
        ensureViewInflated()
        applyIcarLayout();
        // A view can have only one parent and addView throws if it still has one, so it is first
        // detached from any earlier container.
        if (holder!!.contentView.parent != null) {
            val group = holder!!.contentView.parent as ViewGroup
            group.removeView(holder!!.contentView)
        }
        container?.addView(holder!!.contentView)
        if (doAnimation) {
            // Starts hidden so that showAnimViewContainer can make it visible.
            container?.visibility = View.GONE
            showAnimViewContainer()
        } else {
            container?.visibility = View.VISIBLE
        }
        startEntranceAnimation();
        // Always returns true; no caller here uses the result.
        return true
    }

    private fun ensureViewInflated() {
        if (holder != null) {
            return
        }

        // Inflation happens once per holder; if inflateView returns null, holder stays null and
        // later updates are no-ops.
        val root = pageUi.inflateView(R.layout.nsdk_layout_rg_explain_bar, null, false) ?: return

        val labelText = root.requireViewById<TextView>(R.id.bn_rg_explain_bar_label_text)
        val mainText = root.requireViewById<TextView>(R.id.bn_rg_explain_bar_main_text)
        val lightView = root.requireViewById<View>(R.id.bn_rg_explain_bar_light_animation)
        val arrow = root.requireViewById<View>(R.id.bn_rg_explain_bar_arrow)
        val progressBar = root.requireViewById<ProgressBar>(R.id.navi_ecplain_progress_bar)
        val topLayout = root.requireViewById<ViewGroup>(R.id.navi_ecplain_top)
        // FastClickGuard drops rapid repeat taps. The request carries the current data's dyId,
        // which may be null if the data has gone.
        arrow.setOnClickListener {
            if(FastClickGuard.isFastClick()){
                return@setOnClickListener
            }
            val data = viewModel.explainData.value
            val args = Bundle()
            pageUi.apiCenter.getComponent("RGRouteExplainComponent").createRequest(10001).setDyId(data?.dyId).setAction(957).setArgs(args)
                .send()
        }
        holder = ViewHolder(
            root as ViewGroup,
            labelText,
            mainText,
            lightView,
            arrow,
            progressBar,
            topLayout
        )
        // The rectangle starts cornerRadius above the view, so its top corners are clipped away
        // and only the bottom corners look rounded; e.g. radius 12 on a 300x60 view gives the rect
        // (0,-12)-(300,60).
        root.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0-cornerRadius, view.width, view.height, cornerRadius.toFloat()
                )
            }
        })

        root.setClipToOutline(true);
        // Re-applies margins stored before inflation, when setMargins could only record them.
        setMargins(
            sideMargin,
            bottomMargin, topMargin
        )
    }

    override fun doVisibilityAnimViewContainer() {
        // Blocks the base visibility animation when canShow is not true or there is no data, and
        // hides immediately instead.
        if (viewModel.canShow.value != true || viewModel.explainData.value == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    logTag, "doVisibilityAnimViewContainer() but can not show ${
                        viewModel.canShow.value.toString()
                    } ${viewModel.explainData.value.toString()}"
                )
            }
            hide();
            return
        }
        super.doVisibilityAnimViewContainer()
    }

    override fun hide() {
        super.hide()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "hide()11")
        }
        // Before the first inflation there is nothing to remove, so only the base hide runs.
        val view = holder ?: return
        container?.visibility = View.GONE
        container?.removeView(view.contentView)
    }

    private fun hideAnimated(doAnimation: Boolean) {
        // isShown also checks ancestors, so a container that is off screen is hidden at once
        // without animating.
        if (doAnimation && container?.isShown == true) {
            hideAnimViewContainer()
        } else {
            hide()
        }
    }

    public fun setMargins(sideMargin: Int, bottomMargin: Int, topMargin: Int) {
        this.sideMargin = sideMargin
        this.bottomMargin = bottomMargin
        this.topMargin = topMargin
    
        // Values are always stored first; if the holder or margin-capable params are missing, they
        // wait for ensureViewInflated.
        val params = holder?.topLayout?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = this.topMargin
        params.bottomMargin = this.bottomMargin
        params.rightMargin = this.sideMargin
        params.leftMargin = this.sideMargin
        holder?.topLayout?.layoutParams = params
    }

    override fun setContainer(container: ViewGroup?, containerType: Int) {
        // Compared before super replaces containerType, otherwise the change could not be
        // detected.
        val containerChanged = this.containerType != containerType
        super.setContainer(container, containerType)
        // Moves the visible bar into the new container without animation; attachAndShow detaches
        // it from the old parent first.
        if (containerChanged && isContainerShown) {
            attachAndShow(doAnimation = false)
        }
    }

    
    private fun unbindViewModels() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "unBindData()")
        }
        viewModel.canShow.removeObserver(canShowObserver)
        viewModel.explainData.removeObserver(explainObserver)
        // The models are looked up again; if a model is no longer available, its observer cannot
        // be removed here.
        fullViewObserver?.let { pageUi?.getLogicModel(CarStateModel::class.java)?.fullViewLive?.removeObserver(it) }
        fullViewObserver = null
        mapTypeObserver?.let { pageUi?.getLogicModel(HdEngineDataModel::class.java)?.mapTypeState?.removeObserver(it) }
        mapTypeObserver = null
    }
    
   
    /**
     * Holds the views found once at inflation so that updates do not search the layout again.
     */
    data class ViewHolder(
        val contentView: ViewGroup,
        val labelText: TextView,
        val mainText: TextView,
        val labelLightView: View,
        val explainArrow: View,
        val progressBar: ProgressBar,
        val topLayout: ViewGroup
    )
}

/*
 * Renders the small-screen split guide panel by extending RGGuidePanel2DView with its own layout
 * and extra views. When a UI context is given, inflation goes through its adapter service under
 * the "guide" key. bindViews then looks up the extra views and applies the small-screen corner
 * radius to the guide view. Border updates set the border icon and, when requested, start a wait
 * animation only if one is not already running. Fuzzy updates reuse the border path, and the top
 * link area shows just a default link text, left untouched while a border is shown.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideUpdate
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * 小屏分屏样式视图
 */
class SmallScreenGuidePanelView(
    var mContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RGGuidePanel2DView(mContext.applicationContext, attrs, defStyleAttr, mContext) {
    
    /**
     * Both bindViews and applyCornerRadius give this view the corner radius through the adapter
     * service.
     */
    private var guideView: View? = null
    private var guideProgressLayout: View? = null
    private var lottieAnimView: View? = null
    private var borderIconView: ImageView? = null
    private var defaultLinkView: TextView? = null
    /**
     * Loaded on first use and then reused by later border updates.
     */
    private var waitAnimation: Animation? = null

    /**
     * With a null uiContext this falls back to the parent's inflation; otherwise it inflates
     * layoutId() into this view, attached, through the adapter service.
     */
    override fun inflateLayout(context: Context, uiContext: RouteGuideUiContext?) {
        uiContext?.let {
            it.uiAdapterService
                .inflate(context, layoutId(), this, true, "guide")
        } ?: super.inflateLayout(context,uiContext)
    }

    override fun bindViews(uiContext: RouteGuideUiContext?) {
        super.bindViews(uiContext)
        guideView = findViewById(R.id.bn_rg_main_guide_view)
        guideProgressLayout = findViewById(R.id.bn_rg_main_guide_progress_ll)
        lottieAnimView = findViewById(R.id.bnav_rg_ss_guide_panel_lottie_anim_view)
        borderIconView = findViewById(R.id.guide_2d_border_icon)
        defaultLinkView = findViewById(R.id.guide_2d_default_link)
        uiContext?.let {

            it.uiAdapterService?.applyTo(
                    "guide",
                    guideView,
                    R.dimen.nsdk_rg_guide_panel_ss_corner_radius
                )
        }
    }

    /**
     * Uses the fixed small-screen dimension resource regardless of cornerDim.
     */
    override fun applyCornerRadius(cornerDim: Int?) {
        mContext.uiAdapterService.applyTo(
            "guide",
            guideView,
            R.dimen.nsdk_rg_guide_panel_ss_corner_radius
        )
    }

    override fun showBorderStyle(showModel: ClassicGuideUpdate) {
        super.showBorderStyle(showModel)

        // The icon resource is set before the zero check, so a zero value also reaches
        // setImageResource before the view is hidden.
        borderIconView?.setImageResource(showModel.borderIconRes())
        if (showModel.borderIconRes() != 0) {
            borderIconView?.setVisibility(View.VISIBLE)

            //卫星图样式，缓冲等待动画
            if (showModel.shouldShowWaitAnimation()) {
                // An animation that has started but not ended is kept, so repeated updates do not
                // restart it from the beginning.
                if (borderIconView?.animation?.hasStarted() == true &&
                    borderIconView?.animation?.hasEnded() == false) {
                    return  // 缓冲等待动画未结束，不需要重新启动
                }
                // 缓冲等待动画
                waitAnimation = waitAnimation ?: ViewUtils.loadAnimation(mContext.applicationContext, R.anim.nsdk_anim_satellite_progress_wait)
                waitAnimation?.setInterpolator(LinearInterpolator())
                // Clearing first drops any finished or other animation before the shared
                // waitAnimation starts again.
                borderIconView?.clearAnimation()
                borderIconView?.startAnimation(waitAnimation)
            } else {
                borderIconView?.clearAnimation()
            }
        } else {
            borderIconView?.clearAnimation()
            borderIconView?.setVisibility(View.GONE)
        }
    }

    override fun updateTopLinks(showModel: ClassicGuideUpdate) {
        // While a border is shown, the link view keeps whatever text and visibility it last had.
        if (isShowBorder) {
            return
        }
        // Null or empty text hides the link.
        if (TextUtils.isEmpty(showModel.defaultLinkText())) {
            defaultLinkView?.setVisibility(View.GONE)
            return
        }
        defaultLinkView?.text = showModel.defaultLinkText()
        defaultLinkView?.setVisibility(View.VISIBLE)
    }

    override fun showFuzzyStyle(showModel: ClassicGuideUpdate) {
        // Fuzzy and border updates share the same icon and animation handling.
        showBorderStyle(showModel)
    }

    /**
     * Layout resource inflated by the adapter-service path in inflateLayout.
     */
    override fun layoutId(): Int = R.layout.nsdk_layout_rg_mapmode_guide_panel_small_screen
}

/*
 * Small-screen guide panel that shows a SmallScreenGuidePanelView and drives a Lottie animation
 * from LottieViewModel. onCreateContainerView finds the small-screen container in the sub-module
 * view, and onCreateView creates the panel once. onCreate binds the animator to that container and
 * observes the lottie state, playing each state and cancelling on null. Guide data from
 * RouteGuideViewModel goes to guideViewObserver, which onDestroy removes. Orientation changes
 * reach both the panel and the animator, and then the current lottie state is applied again.
 */
package com.baidu.navisdk.pronavi.smallscreen.guidepanel

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.LottieViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.SmallScreenGuidePanelView
import com.baidu.navisdk.pronavi.ui.guidepanel.component.base.RGGuidePanel2DComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.lottie.LottieAnimator
import com.baidu.navisdk.util.common.LogModule

class RGGuidePanelSSComponent<C : RouteGuideUiContext>(context: C) :
    RGGuidePanel2DComponent<C>(context) {

    private var routeGuideViewModel: RouteGuideViewModel? = null

    private var lottieAnimator: LottieAnimator? = null

    override fun observeModels() {
        super.observeModels()

        routeGuideViewModel = mContext.getUiModel(
            RouteGuideViewModel::class.java
        )
        // 引导数据
        routeGuideViewModel?.getGuideData()?.observe(this, guideViewObserver)
    }

    override fun resetPanel() {
        // Progress goes back to zero, and the container gets a click listener that does nothing,
        // so taps on it stop there.
        guidePanel?.updateProgress(0.0f)

        mContainerView?.setOnClickListener {
            onContainerClick(it)
        }
    }


    override fun onCreateContainerView(checkMask: Int, subModuleView: View?): ViewGroup? {
        mContainerView = subModuleView?.findViewById(R.id.bnav_rg_small_screen_guide_panel_container)
        return mContainerView
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        // A null configuration is treated as portrait, for both the panel and the animator.
        guidePanel?.onOrientationChanged(configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        lottieAnimator?.onOrientationChanged(mContainerView, configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        // Re-applies the latest lottie state after the orientation change; a null value cancels
        // the animation.
        handleLottieAnimator(context.getUiModel(LottieViewModel::class.java).getLottieState().value)
    }

    override fun onCreateView(checkMask: Int, subModuleView: View?): View {

        // The panel is only created on the first call and reused afterwards; the cast relies on it
        // being the small-screen type.
        if (guidePanel == null) {
            setGuidePanel(SmallScreenGuidePanelView(mContext))
        }

        return guidePanel as SmallScreenGuidePanelView
    }

    private fun handleLottieAnimator(state: LottieViewModel.LottieState?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "handleLottieAnimator: $state")
        }
        if (state == null) {
            lottieAnimator?.cancel()
        } else {
            lottieAnimator?.play(state)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The animator is bound to the container view and the lottie view id inside it; its third
        // argument is passed as true.
        lottieAnimator = LottieAnimator(mContainerView, R.id.bnav_rg_ss_guide_panel_lottie_anim_view, true)

        context.getUiModel(LottieViewModel::class.java).getLottieState().observe(this) { lottieState ->
            handleLottieAnimator(lottieState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the same observer that observeModels attached to the guide data.
        routeGuideViewModel?.getGuideData()?.removeObserver(guideViewObserver)
    }

    // 拦截容器点击，不做处理
    private fun onContainerClick(view: View) {
    }

    override fun getModuleName(): String {
        return "RGGuidePanelSSComponent"
    }
}

/*
 * Base UI frame for the small-screen route-guide page, built around one root view. Construction
 * runs onPreInit and then one of two module set-up hooks, chosen by whether VM mapping is enabled.
 * createView inflates a fresh root into mRootLayout, and createModuleRoot wraps that root in a
 * single module group. onInitialize registers the frame as the state machine's interceptor and
 * onDestroy removes it.
 */
package com.baidu.navisdk.pronavi.smallscreen.uiframe

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.logic.control.NaviLogicController
import com.baidu.navisdk.pronavi.logic.control.RGInterceptor
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.widget.RGRootViewFrameLayout
import com.baidu.navisdk.uiframe.UiModuleGroup
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

internal abstract class RGSmallScreenBaseUiFrame<C : RouteGuideUiContext>(
    context: C,
    hostView: View?
) : RGUiFrame<C>("RGSmallScreenUi", context, hostView, false), RGInterceptor {

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    init {
        // This is called from init, so subclass overrides of these hooks run before the subclass's
        // own property initializers.
        initModules()
    }

    private fun initModules() {
        onPreInit()
        // Exactly one of the two hooks runs, once per frame.
        if (context.isVmMappingEnabled()) {
            initOnlyICarModule()
        } else {
            initOnlyPhoneModule()
        }
    }

    protected open fun onPreInit() {}

    /** False on a device whose outer screen needs its own layout. */
    protected open fun isDefaultDevice(): Boolean = true

    protected open fun initOnlyICarModule() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(logTag, "initOnlyICarModule: ")
        }
    }

    protected open fun initOnlyPhoneModule() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(logTag, "initOnlyPhoneModule: ")
        }
    }

    override fun createView(context: Context?, layoutId: Int): ViewGroup {
        // The base result is discarded, and the view returned is the one inflated below.
        super.createView(context, layoutId)
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(logTag, "loadUiFrameRootView:" + layoutId)
        }
        try {
            // Any previous root is detached and emptied before it is replaced. A failure here is
            // only printed, and inflation still proceeds.
            if (mRootLayout != null) {
                mRootLayout?.let {
                    ViewUtils.removeFromParent(it)
                    it.removeAllViews()
                }
                mRootLayout = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val view = JarUtils.preloadInflate(context, getLayoutId(layoutId), null, false)
        // The cast throws if the inflated root is not an RGRootViewFrameLayout.
        mRootLayout = view as RGRootViewFrameLayout
        return view
    }

    /**
     * 单屏布局，布局只有一个root view。
     */
    override fun createModuleRoot(view: View?, moduleName: String): UiModuleGroup<C> {
        // The group exposes only onCreate and uses the passed view as its root view.
        val moduleRoot: UiModuleGroup<C> = object : RGUiModuleGroup<C>(context) {
            override fun getSupportedFunctions(): Array<String?> {
                return arrayOf<String?>("onCreate")
            }

            override fun getInitFunctions(): Array<String?> {
                return arrayOf<String?>(
                    "onCreate"
                )
            }

            override fun createRootView(orientation: Int, parentView: View?): ViewGroup {
                return view as ViewGroup
            }

            override fun createContentView(orientation: Int, parentView: View?): View {
                // The existing root is reused. Only when none exists is one inflated, with the
                // orientation passed as the layout argument, which getLayoutId ignores.
                return this@RGSmallScreenBaseUiFrame.mRootLayout
                    ?: this@RGSmallScreenBaseUiFrame.createView(uiContext.activity, orientation)
            }

            override fun detachChildren() {
                super.detachChildren()
                // Detaching the shared root lets a later attach add it again, since an Android
                // view with a parent cannot be added elsewhere.
                this@RGSmallScreenBaseUiFrame.mRootLayout?.let {
                    ViewUtils.removeFromParent(it)
                }
            }

            override fun getFuncName(): String {
                return if (moduleName.isEmpty()) "RGSmallScreenUiModular" else moduleName
            }
        }
        return moduleRoot
    }

    override fun onInitialize() {
        super.onInitialize()
        val naviLogicController: NaviLogicController? = context.getStateMachine()
        // If the state machine is null, the frame stays unregistered.
        naviLogicController?.setInterceptor(this)
        applyOrientation(
            context.getOrientation(),
            arrayOf(
                "onCreate",
                "normal"
            )
        )
        // Portrait is set for every orientation except landscape; for example,
        // ORIENTATION_UNDEFINED (0) counts as portrait.
        context.getMapController()
            ?.setPortrait(context.getOrientation() != Configuration.ORIENTATION_LANDSCAPE)

    }

    override fun dispatchApi(api: ApiRequest): ApiResult? {
        when (api.code) {
            // 按module参数触发对应模块
            10002 -> {
                val trigger = api.getParam<String>("module")
                // A null or empty module parameter is ignored, but the request still returns null
                // instead of reaching the base dispatcher.
                if (!TextUtils.isEmpty(trigger)) {
                    handleTrigger(trigger)
                }
                return null
            }
        }
        return super.dispatchApi(api)
    }

    override fun onDestroy() {
        super.onDestroy()
        val naviLogicController: NaviLogicController? = context.getStateMachine()
        // This undoes the registration made in onInitialize.
        naviLogicController?.removeInterceptor(this)
    }

    protected fun getLayoutId(orientation: Int): Int {
        // The same layout is returned whatever orientation is passed.
        return R.layout.nsdk_layout_rg_small_screen_root_view
    }
}

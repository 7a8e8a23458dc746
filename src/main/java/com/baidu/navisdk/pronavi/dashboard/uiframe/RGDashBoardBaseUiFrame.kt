/*
 * Builds the dashboard guidance screen around one root layout, which the frame and the module
 * group from createModuleRoot share through rootLayout. createView inflates and stores the root,
 * the group's createContentView reuses it, and the group's release detaches it from its parent.
 * onInitialize enters the starting states for the current orientation and sets the map's portrait
 * mode. Request 10002 switches states by module name, and every other request goes to the parent
 * frame.
 */
package com.baidu.navisdk.pronavi.dashboard.uiframe

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.widget.RGRootViewFrameLayout
import com.baidu.navisdk.uiframe.UiModuleGroup
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 仪表盘引导面板的骨架，定义根视图及模块根
 */
abstract class RGDashBoardBaseUiFrame<C: RouteGuideUiContext>(context: C, containerView: View?)
    : RGUiFrame<C>(
    TAG,
    context, containerView, false
) {


    /**
     * This runs while the base constructor is still executing, so a subclass override of
     * initModules must not read the subclass's own properties, which are not yet initialised.
     */
    init {
        initModules()
    }

    /**
     * 初始化模块，在构造时调用
     */
    protected open fun initModules() {

    }

    override fun createView(context: Context?, type: Int): ViewGroup {
        super.createView(context, type)

        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(tag, "loadUiFrameRootView:$type")
        }

        // Any earlier root is detached and emptied before a new one is inflated. A failure here is
        // only printed, and inflation still goes ahead.
        try {
            rootLayout?.let {
                ViewUtils.removeFromParent(it)
                it.removeAllViews()
                rootLayout = null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // The inflated root must be an RGRootViewFrameLayout, or the cast throws. It becomes the
        // new rootLayout.
        return (JarUtils.preloadInflate(context, getRootViewLayoutId(type),
            null,false) as RGRootViewFrameLayout).also {
            rootLayout = it
        }
    }

    override fun isRootViewReusable(): Boolean {
        return false
    }


    private fun getRootViewLayoutId(type: Int): Int {
        return R.layout.nsdk_layout_rg_dash_board_root_view
    }

    override fun dispatchApi(request: ApiRequest): ApiResult? {
        // 10002：按模块名切换状态
        if (request.code == 10002) {
            // The cast accepts null, and like an empty name, null switches nothing. The request is
            // answered with null either way and never reaches the parent.
            val stateMachine = request.getParam("module") as String?
            if (!stateMachine.isNullOrEmpty()) {
                switchToStates(stateMachine)
            }
            return null
        }
        return super.dispatchApi(request)
    }

    override fun onInitialize() {
        super.onInitialize()
        switchToStatesFor(context.getOrientation(), arrayOf("onCreate", "normal"))
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        context.mapController?.setPortraitMode(context.getOrientation() != Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * 创建逻辑模块
     * @param rootView 传入的根视图
     */
    override fun createModuleRoot(
        rootView: View?,
        name: String
    ): UiModuleGroup<C> {
        // The group watches and enters only the onCreate state. Its container is the given
        // rootView, which must be a ViewGroup.
        return object : RGUiModuleGroup<C>(context) {

            override fun getWatchedStates(): Array<String> {
                return arrayOf("onCreate")
            }

            override fun getEnterStates(): Array<String> {
                return arrayOf("onCreate")
            }

            override fun findContainer(type: Int, containerView: View?): ViewGroup {
                return rootView as ViewGroup
            }

            /**
             * Reuses the frame's current root. Only when there is none is a new one created, and
             * createView stores it back into rootLayout.
             */
            override fun createContentView(type: Int, containerView: View?): View {
                val rootLayout =
                    this@RGDashBoardBaseUiFrame.rootLayout
                return if (rootLayout != null) {
                    rootLayout
                } else {
                    val view = this@RGDashBoardBaseUiFrame.createView(
                        context.activity,
                        type
                    )
                    view
                }
            }

            /**
             * The root is detached but kept in rootLayout, so a later createContentView hands back
             * the same view.
             */
            override fun onRelease() {
                super.onRelease()
                val rootLayout =
                    this@RGDashBoardBaseUiFrame.rootLayout
                if (rootLayout != null) {
                    ViewUtils.removeFromParent(rootLayout)
                }
            }

            override fun getComponentName(): String {
                return name.ifEmpty { "RGHiCarBaseScreenUiModule" }
            }
        }
    }
    companion object {
        private const val TAG = "RGDashBoardUi"
    }
}

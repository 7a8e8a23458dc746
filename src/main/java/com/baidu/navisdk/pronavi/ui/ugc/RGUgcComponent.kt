/*
 * Drives the UGC report and detail screens for route guidance through one lazily created
 * UgcSubviewController. The show paths (showUgcView, showUgcPage, handleUgcMessage and the page
 * shown and hidden hooks) build the controller on demand through getUgcController. Queries, back
 * handling and activity results read it null-safely and fall back to false or do nothing. The
 * dismiss and release paths drop the reference, so the next show starts with a fresh controller.
 * onApiCall exposes queries and actions by request code, and lifecycle calls, navigation events
 * and configuration changes tear down or adjust the current controller.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ugc.UgcSwitch
import com.baidu.navisdk.ugc.dialog.UgcDialogManager
import com.baidu.navisdk.ugc.external.UgcExternalConfig
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcSubviewController
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGUgcComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {
    override fun getComponentName(): String = "RGUgcComponent"

    private var mUgcController: UgcSubviewController? = null

    /**
     * Back is consumed in priority order: a visible detail page is paused, otherwise a showing
     * panel has its report dismissed, otherwise false lets the press pass on. The base result is
     * ignored.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        val pauseUgc = isDetailVisible
        when {
            pauseUgc -> pauseUgc()
            isUgcPanelShowing -> dismissReport()
            else -> return false
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        mUgcController?.start()
    }

    override fun onLeave() {
        super.onLeave()
        // Teardown on leave happens only when UgcSwitch reports UGC disabled; while it is enabled,
        // the controller survives the leave.
        if (!UgcSwitch.isUgcEnabled()) {
            dismissUgcIfVisible()
            releaseUgcIfShowing()
        }
    }

    private val isUgcPanelShowing: Boolean
        get() = mUgcController?.isShowing ?: false

    private fun hideUgcPanel() {
        mUgcController?.hide()
    }

    override fun toViewGroup(type: Int, container: View?): ViewGroup? {
        // The container is stored before the base call, so showUgcView, showUgcPage and
        // updateOrientation pass this ViewGroup, or null if the container is some other kind of
        // View.
        mContainerView = container as? ViewGroup
        return super.toViewGroup(type, container)
    }

    override fun onApiCall(request: ApiRequest): ApiResult? {
        // Query codes return an ApiResult carrying a Boolean, action codes fall through to return
        // null, and unknown codes go to the base class. For example, 10004 answers true if either
        // the detail page is visible or the report is showing.
        when (request.code) {
            10001 -> return ApiResult.create().withValue(isDetailVisible)

            10002 -> return ApiResult.create().withValue(isReportShowing())

            10003 -> hideUgcPanel()

            10004 -> return ApiResult.create().withValue(isDetailVisible || isReportShowing())

            // Code 10005 toggles: if the detail page is up it is dismissed; otherwise the
            // statistic is recorded and the UGC view is shown with paramA as comeFrom and paramB
            // as asCommonRoute.
            10005 -> {
                if (isDetailVisible) {
                    dismissUgcIfVisible()
                } else {
                    UserOpStatistics.getInstance().record("3.u", "2", null, null)
                    showUgcView(request.getInt("paramA"),request.getBoolean("paramB"))
                }
            }

            10007 -> return ApiResult.create().withValue(isUgcPanelShowing)

            10008 -> {
                dismissUgcIfVisible()
                releaseUgcIfShowing()
            }

            10009 -> showUgcPage(
                request.getString("paramA",null), request.getParam("paramB") as? Bundle, request.getBoolean("paramC"))

            10010 -> handleUgcMessage(request.getParam("paramA") as? Message)

            else -> return super.onApiCall(request)
        }
        return null
    }

    private fun onUgcDetailActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val log = LogModule.UGC
        if (log.isEnabled) {
            log.log(mTag, "onUgcDetailActivityResult: $requestCode,$resultCode")
        }
        mUgcController?.onActivityResult(requestCode, resultCode, data)
    }

    private fun onUgcReportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled) {
            log.log(mTag, "onUgcReportActivityResult: $requestCode,$resultCode")
        }
        mUgcController?.onReportActivityResult(requestCode, resultCode, data)
    }

    //---------上报界面---------
    private fun dismissReport() {
        mUgcController?.dismissReport()
    }

    private fun showUgcView(comeFrom: Int, asCommonRoute: Boolean) {
        getUgcController().showUgcView(mContext,mContainerView,mContext.subview,comeFrom,asCommonRoute)
    }

    private fun handleUgcMessage(msg: Message?) {
        if (msg != null) {
            getUgcController().handleMessage(msg)
        }
    }

    private fun showUgcPage(action: String?, extras: Bundle?, canDirectShowUgc: Boolean) {
        getUgcController().showUgcPage(mContainerView,mContext.subview,action,extras,canDirectShowUgc,mContext)
    }

    private fun getUgcController(): UgcSubviewController {
        // Creates and caches the controller on first use; callers that must not create one read
        // mUgcController directly.
        return mUgcController ?: UgcSubviewController().also { mUgcController = it }
    }

    private fun dismissUgcIfVisible() {
        if (isDetailVisible) {
            mUgcController?.dismissIfVisible()
            // Dropping the reference after dismissing means a later show builds a new controller.
            mUgcController = null
        }
    }

    private fun releaseUgcIfShowing() {
        if (mUgcController?.isShowing == true) {
            mUgcController?.releaseIfShowing()
            mUgcController = null
        }
    }

    //-----ugc详情界面------
    private val isDetailVisible: Boolean
        get() = mUgcController?.isDetailVisible ?: false

    private fun pauseUgc() {
        mUgcController?.pause()
    }

    private fun handleDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UgcDialogManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    private fun isDialogRequest(requestCode: Int): Boolean {
        return UgcDialogManager.getInstance().isRequest(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first matching handler runs, checked in the order detail, report, then dialog.
        // Without a controller the first two checks are false, so only the dialog manager can
        // claim the result.
        when {
            isDetailRequest(requestCode) -> onUgcDetailActivityResult(requestCode, resultCode, data)
            isReportRequest(requestCode) -> onUgcReportActivityResult(requestCode, resultCode, data)
            isDialogRequest(requestCode) -> handleDialogResult(requestCode, resultCode, data)
        }
    }

    private fun isDetailRequest(requestCode: Int): Boolean {
        return mUgcController?.isDetailRequest(requestCode) ?: false
    }

    private fun isReportRequest(requestCode: Int): Boolean {
        return mUgcController?.isReportRequest(requestCode) ?: false
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Runs only when a controller exists. Open UGC dialogs are dismissed first, and the
        // orientation is pushed only when UgcExternalConfig enables it, with 1 used if newConfig
        // is null.
        mUgcController?.let {
            UgcDialogManager.getInstance().dismiss()
            if (UgcExternalConfig.isOrientationEnabled) {//横竖屏
                it.updateOrientation(mContainerView, newConfig?.orientation ?: 1)
            }
        }
    }

    private fun isReportShowing(): Boolean {
        return mUgcController?.isReportShowing ?: false
    }

    private fun setStaticFlag(onRouteGuide: Boolean) {
        UgcSubviewController.setStaticFlag(onRouteGuide)
    }

    override fun onNavEvent(type: String?, event: String?, bundle: Bundle?) {
        super.onNavEvent(type, event, bundle)
        // Any event other than these five leaves the controller untouched.
        when (event) {
            "IndoorPark", "ArriveDest", "Voice", "Colladamap", "EnlargeRoadmap" -> {//全部走隐藏和释放销毁逻辑
                dismissUgcIfVisible()
                releaseUgcIfShowing()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismiss and release may each null the controller, so the final destroy reaches only a
        // controller that neither step cleared.
        dismissUgcIfVisible()
        releaseUgcIfShowing()
        setStaticFlag(false)
        mUgcController?.destroy()
    }

    override fun onPageShown() {
        super.onPageShown()
        // Unlike the teardown paths, the page shown and page hidden hooks create the controller if
        // none exists.
        getUgcController().onPageShown()
        UgcDialogManager.getInstance().dismiss()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        getUgcController().onPageHidden()
    }

}

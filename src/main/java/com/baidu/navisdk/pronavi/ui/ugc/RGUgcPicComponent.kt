/*
 * Serves API request code 10001 from other modules by opening a picture dialog, then uploading the
 * picked picture and reporting the result. handleApi reads the type and calls takePic. takePic
 * stores the type in takePicType and passes one lazily built PicPickListener to UgcDialogManager,
 * which also receives this component's activity results. When a pick arrives, the dialog manager
 * is reset. A missing result or no network posts a failure tip after 500 ms. Otherwise the PicInfo
 * is built, saved and uploaded with takePicType, ending in a success notification or an immediate
 * failure tip.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.Intent
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ugc.dialog.UgcDialogManager
import com.baidu.navisdk.ugc.https.ReportCallback
import com.baidu.navisdk.ugc.https.UgcHttpClient
import com.baidu.navisdk.ugc.https.UgcPicHelper
import com.baidu.navisdk.ugc.listener.PicPickListener
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ugc.report.data.datastatus.PicInfo
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.ImagePicker
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NetworkUtil2
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import org.json.JSONObject

/**
 * RGUgc提供拍照的能力
 * 主要是申明注册了一个[10001]接口，以便其他module拍照，将源头统一在这块
 *
 */
class RGUgcPicComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context) {
    /**
     * Overwritten by every takePic call and read only when an upload starts, so a newer request
     * changes the type used by a pending pick.
     */
    private var takePicType = 0
    /**
     * Built once by ensurePicListener and then handed to every dialog this component opens.
     */
    private var picListener: PicPickListener? = null

    private fun takePic(type: Int) {
        LogModule.UGC.takeIf { it.isEnabled }?.log(tag, "takePic $type")
        takePicType = type

        ensurePicListener()
        UgcDialogManager.getInstance ().showPicDialog(
            context.getContainerView(),
            17,
            picListener,
            1
        )
    }

    private fun ensurePicListener() {
        // Repeated 10001 requests reuse the existing listener rather than building a new one.
        if (picListener != null) {
            return
        }

        picListener = object : PicPickListener {
            override fun onPicPicked(picPickResult: ImagePicker.PickResult?) {
                LogModule.UGC.takeIf { it.isEnabled }?.log(tag, "pick picture ${picPickResult}")
                onPicPickFinished()
                // A null pick result and an unavailable network take the same path: the default
                // failure tip, shown after a delay.
                if (picPickResult == null || !NetworkUtil2.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    showTipOrDelay("", true)
                } else {
                    UgcHttpClient.upload(createPicInfo(picPickResult), object : ReportCallback {
                        override fun onFailure(token: String) {
                            // The token is ignored, and the default failure text is shown at once
                            // with no delay.
                            showTipOrDelay("", false)
                        }

                        override fun onSuccess(json: JSONObject) {
                            // The replenishing flag is cleared on success too, as showTipOrDelay
                            // clears it on the failure paths.
                            ReplenishDetailsManager.getInstance().setReplenishing(false)
                            RouteGuideController.getInstance().showNotification(ViewUtils.getString(
                                R.string.ugc_string_rg_common_notification_report_success_content))
                        }
                    }, false, takePicType)
                }
            }

            override fun onPicPickFailed(error: String) {
                onPicPickFinished()
            }

        }
    }

    /**
     * Fills a PicInfo with the picked uri and a file path, then saves it through UgcPicHelper
     * before it is returned for upload.
     */
    private fun createPicInfo(picPickResult: ImagePicker.PickResult?): PicInfo {
        // 创建拍照数据
        val picInfo = PicInfo().apply {
            sourceType = 4
            mode = 1
            defaultPath = UgcPicHelper.createPicPath()
            uri = picPickResult?.uri
            var picPath = UgcPicHelper.getPicPath(false)
            // If the helper yields no path, the newly created defaultPath is used as both picPath
            // and displayPath.
            if (TextUtils.isEmpty(picPath)) {
                picPath = defaultPath
                LogModule.UGC.takeIf { it.isEnabled }?.log(tag, "get pic info but null")
            }
            this.picPath = picPath
            displayPath = picPath
        }
        UgcPicHelper.savePicInfo(picInfo)
        return picInfo
    }

    private fun onPicPickFinished() {
        // Runs on both picked and failed outcomes, so the dialog manager is reset before any tip
        // or upload.
        UgcDialogManager.getInstance().reset()
    }

    private fun showTip(msg: String?) {
        // A null or empty message becomes the report-failure resource string; for example, "" is
        // shown as that string.
        val fMsg = msg.let {
            if (TextUtils.isEmpty(it)) {
                JarUtils.getResources()
                    .getString(R.string.nsdk_string_ugc_report_fail)
            } else {
                msg
            }
        }
        // 显示提示信息
        TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(),
            fMsg)
        // After the toast, the replenish details view is dismissed.
        ReplenishDetailsManager.getInstance().dismiss()
    }

    private fun showTipOrDelay(msg: String, delay: Boolean) {
        // The flag is cleared at once, even when the tip itself is deferred.
        ReplenishDetailsManager.getInstance().setReplenishing(false)
        if (!delay) {
            showTip(msg)
        } else {
            // When delay is true, the tip is shown by a worker task posted to run 500 ms later.
            WorkerCenter.post(object : LiteWorkerTask("delayShowTip") {
                override fun run() {
                    showTip(msg)
                }
            } , 500)
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        when(api.code) {
            // The type comes from the int parameter "paramA". This code returns null after
            // starting the flow, while all other codes go to the superclass.
            10001 -> {
                val type = api.getIntParam("paramA")
                takePic(type)
            }
            else -> {return super.handleApi(api)}
        }
        return null
    }

    override fun getName(): String {
        return "RGCongestionPhotosComponent"
    }

    /**
     * 处理fragment的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The superclass handles the result first, then it is forwarded to the dialog manager that
        // opened the picture dialog.
        UgcDialogManager.getInstance().handleActivityResult(requestCode, resultCode, data)
    }
}

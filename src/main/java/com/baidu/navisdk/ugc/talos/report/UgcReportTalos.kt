/*
 * Backs a page-level report flow: reading the current location, taking a screenshot and uploading
 * a report with that screenshot attached. getCurrentLocationPoint returns converted coordinates at
 * once. When asked, it also starts a POI search whose answer reaches the stored PathCallback
 * later, through a main-thread Handler. captureScreenshot keeps only the newest capture's path in
 * screenshotPath, and postToServer attaches that file, so a capture has to finish before the post.
 * Either upload outcome deletes the screenshot and clears the callback and pending handler
 * messages, and release does the same.
 */
package com.baidu.navisdk.ugc.talos.report

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.PoiSearchModel
import com.baidu.navisdk.poisearch.PoiSearchHelper
import com.baidu.navisdk.ugc.UgcCaptureProvider
import com.baidu.navisdk.ugc.https.UgcHttpClient
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ugc.report.ui.innavi.UgcReportCallback
import com.baidu.navisdk.ugc.utils.ScreenshotCapturer
import com.baidu.navisdk.ugc.utils.UgcHelper
import com.baidu.navisdk.ugc.utils.UgcReportHelper
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.FileUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PanelVisibilityChecker
import org.json.JSONObject
import java.io.File

class UgcReportTalos {

    //截屏路径地址
    private var screenshotPath: String? = null

    //返回getCurrentLocationPoint结果
    private var callback: PathCallback? = null
    /**
     * Created on the first location request that needs a POI; resetState empties its queue but
     * keeps the handler.
     */
    private var mainHandler: Handler? = null

    /**
     * release reads lazyPanel.value, which creates the capturer if no full-screen capture has
     * happened yet.
     */
    private val lazyPanel = lazy { ScreenshotCapturer() }

    /**
     * 获取当前经纬度位置
     */
    fun getCurrentLocationPoint(needCurrentLocationPoi: Boolean, callback: PathCallback?): String {
        if (LogModule.PRO_NAV.isOpen) {
            LogModule.PRO_NAV.log("BNUgcReportTalos", "getCurrentLocationPoint: $needCurrentLocationPoi, $callback")
        }
        // Stored before the search starts; a later call replaces it, so only the most recent
        // caller receives the POI name.
        this.callback = callback
        var point: GeoPoint? = null
        // Stays empty when there is no current location or the conversion returns null.
        var locationPoi = ""
        val locData = UgcHelper.getCurrentLocation()
        locData?.run {
            point = getGeoPoint()
            CoordinateConverter.toE6Bundle(longitude, latitude)?.run {
                // The result is the MCx and MCy ints of the converted bundle joined by a comma;
                // for MCx 100 and MCy 200 it is "100,200".
                locationPoi = "${getInt("MCx")},${getInt("MCy")}"
            }
            // The search runs only when a POI is requested and a GeoPoint exists. Its result comes
            // back asynchronously, after this method has already returned the coordinates.
            if (needCurrentLocationPoi && point != null) {
                ensureMainHandler()
                val ss = AppContextHolder.get().getContext()
                // The second argument is 0 when a context exists and the checker reports it as not
                // visible; otherwise, including when there is no context, it is 1.
                PoiSearchHelper.searchByPoint(point,
                        if (ss != null && !PanelVisibilityChecker.getInstance().isVisible(ss)) 0 else 1,
                        3000,
                        mainHandler)
            }
        }

        return locationPoi
    }

    /** The form a page component calls with itself as the owner: a screenshot of the navigation page (type 2). */
    fun captureScreenshot(owner: LifecycleOwner?, views: ArrayList<View>?) = captureScreenshot(2, views)

    /**
     * 截屏
     */
    fun captureScreenshot(type: Int, views: ArrayList<View>?) {
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("BNUgcReportTalos", "getScreenShot: $type")
        }
        // Deletes the previous file first, so at most one screenshot is kept and the path stays
        // null until the new capture calls back.
        this.clearScreenshot()
        // Without views, the screen of the given type is captured through ScreenshotCapturer; with
        // views, only those views are rendered.
        if (views == null || views.isEmpty()) {
            val panel = lazyPanel.value
            panel.capture(type, { filePath: String? ->
                if (LogModule.PRO_NAV.isOpen) {
                    LogModule.PRO_NAV.log("BNUgcReportTalos", "getScreenShot filePath:  $filePath")
                }
                // Runs when the capturer reports back; a postToServer before this point uploads
                // without a screenshot.
                this.screenshotPath = filePath
            }, 2000L)
        } else {
            UgcHelper.captureViews(views, 1, object : UgcCaptureProvider.CaptureCallback {
                override fun onCaptured(path: String?, bitmap: Bitmap?) {
                    if (LogModule.PRO_NAV.isOpen) {
                        LogModule.PRO_NAV.log("BNUgcReportTalos", "getScreenShot bitmapPath:  $path")
                    }
                    this@UgcReportTalos.screenshotPath = path
                    // Only the file path is kept, so the bitmap is recycled here unless it is
                    // already recycled.
                    bitmap?.run {
                        if (!isRecycled) {
                            recycle()
                        }
                    }
                }
            })
        }
    }

    /**
     * 直接上报到服务端
     */
    fun postToServer(reportSource: Int, reportContent: String, reportType: String?, inquireUGC: Boolean, reportMode: Int) {
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("BNUgcReportTalos", "postToServer: $reportSource, $reportContent, $reportType, $inquireUGC, $reportContent, ${this.screenshotPath}")
        }
        // reportContent must be a JSON object string or empty. An empty string gives no form
        // fields, and malformed JSON throws from the JSONObject constructor before any upload
        // starts.
        val params: HashMap<String, String> = parseJsonToMap(reportContent)
        // No file map is sent when no screenshot path is set; otherwise the file goes under the
        // key screenshot_pic.
        val file: HashMap<String, File>? = if (this.screenshotPath.isNullOrEmpty()) null else hashMapOf<String, File>().apply {
            try {
                put("screenshot_pic", File(this@UgcReportTalos.screenshotPath))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        UgcHttpClient.uploadReport(params, file, true, inquireUGC, reportMode, object : UgcReportCallback(reportMode, false, reportSource) {

            override fun onUploadFail(msg: String?) {
                // Base handling runs first. Then the screenshot is deleted and the callback and
                // queued POI messages are dropped, the same cleanup as on success.
                super.onUploadFail(msg)
                if (LogModule.UGC.isOpen) {
                    LogModule.UGC.log("BNUgcReportTalos", "onUgcInfoReportUpLoadFail: $msg")
                }
                this@UgcReportTalos.clearScreenshot()
                this@UgcReportTalos.resetState()
            }

            override fun onUploadSuccess(data: JSONObject?) {
                super.onUploadSuccess(data)
                // A success with a null body skips the spoken message but still runs the cleanup
                // below.
                data?.run {
                    UgcReportHelper.playAddProgressBroadcast(this)
                }

                // Only inquiry reports hand the response, which may be null, and the original
                // content to ReplenishDetailsManager.
                if (inquireUGC) {
                    ReplenishDetailsManager.getInstance().handleReportSuccess(reportSource, data, reportContent, 2)
                }
                this@UgcReportTalos.clearScreenshot()
                this@UgcReportTalos.resetState()
                if (LogModule.UGC.isOpen) {
                    LogModule.UGC.log("BNUgcReportTalos", "onUgcInfoReportUpLoadSuccess: $data")
                }
            }
        })
    }

    /**
     * 删除截屏
     */
    fun clearScreenshot() {
        // Deletes the file and nulls the path; if deletion throws, the error is printed and the
        // path is still cleared.
        this.screenshotPath?.run {
            try {
                FileUtils.deleteFile(screenshotPath)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            screenshotPath = null
        }
    }

    fun release() {
        // Reading value creates the capturer if it was never used, and then releases it.
        lazyPanel.value.release()
        this.clearScreenshot()
        this.resetState()
    }

    private fun resetState() {
        // Clearing the callback and the message queue means a POI result still in flight is
        // dropped after an upload or a release.
        callback = null
        mainHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 将 JSON 字符串解析为键值表
     */
    private fun parseJsonToMap(jsonStr: String): HashMap<String, String> {
        // Every value goes through optString, so numbers and booleans are stored as their string
        // form.
        val resultMap: HashMap<String, String> = hashMapOf()
        if (jsonStr.isEmpty()) {
            return resultMap
        }
        JSONObject(jsonStr).run {
            keys().forEach { key ->
                optString(key, "").let {
                    resultMap[key] = it
                }
            }
        }
        return resultMap
    }

    private fun ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = object : Handler(Looper.getMainLooper()) {
                // 处理 POI 检索的回调消息
                override fun handleMessage(msg: Message) {
                    // Acts only on message 1003 with arg1 0. The name is read from the shared
                    // PoiSearchModel, and a null or empty name never reaches the callback.
                    if (msg.what == 1003 && msg.arg1 == 0) {
                        (ModelFactory.getInstance().getModel("PoiSearchModel") as PoiSearchModel).getPoiResult()?.run {
                            name?.let {
                                if (!TextUtils.isEmpty(it)) it else null
                            }?.run {
                                callback?.onResult(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the POI name found near the current location.
     */
    interface PathCallback {
        fun onResult(poiInfo: String?)
    }

}

package com.baidu.navisdk.ugc.https

import android.os.Handler
import android.os.Looper
import com.baidu.navisdk.ugc.report.data.datastatus.PicInfo
import com.baidu.navisdk.util.http.HttpServiceConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Uploads road event reports and their photos to the report server (service keys "ugc_report"
 * and "ugc_pic_upload" of the HTTP service config), as multipart posts. The answer is JSON with
 * errno 0 on success; callbacks come on the main thread. With no server configured each upload
 * fails.
 */
object UgcHttpClient {

    private val client by lazy { OkHttpClient() }
    private val main = Handler(Looper.getMainLooper())

    /** Uploads the photo of [picInfo]; [withLocation] adds the report's location, [type] what it reports. */
    @JvmStatic
    fun upload(picInfo: PicInfo, callback: ReportCallback?, withLocation: Boolean, type: Int) {
        val params = hashMapOf("type" to type.toString(), "source" to picInfo.sourceType.toString(), "with_location" to withLocation.toString())
        val files = picInfo.picPath?.let { hashMapOf("pic" to File(it)) }
        post(HttpServiceConfig.getInstance().getUrl("ugc_pic_upload"), params, files, callback)
    }

    /** Uploads a report: [inquire] asks the server for details to fill, [reportMode] how it was made. */
    @JvmStatic
    fun uploadReport(params: HashMap<String, String>, files: HashMap<String, File>?, withLocation: Boolean,
                     inquire: Boolean, reportMode: Int, callback: ReportCallback?) {
        val all = HashMap(params)
        all["with_location"] = withLocation.toString()
        all["inquire"] = inquire.toString()
        all["report_mode"] = reportMode.toString()
        post(HttpServiceConfig.getInstance().getUrl("ugc_report"), all, files, callback)
    }

    private fun post(url: String, params: Map<String, String>, files: Map<String, File>?, callback: ReportCallback?) {
        val request = try {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { (k, v) -> addFormDataPart(k, v) }
                files?.forEach { (k, f) -> if (f.exists()) addFormDataPart(k, f.name, RequestBody.create(MediaType.get("image/jpeg"), f)) }
            }.build()
            Request.Builder().url(url).post(body).build()
        } catch (e: IllegalArgumentException) {
            main.post { callback?.onFailure("bad url: $url") }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback?.onFailure(e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                val json = response.use { r -> r.body()?.string()?.let { runCatching { JSONObject(it) }.getOrNull() } }
                main.post {
                    if (json != null && json.optInt("errno", -1) == 0) callback?.onSuccess(json)
                    else callback?.onFailure(json?.optString("errmsg") ?: "http $code")
                }
            }
        })
    }
}

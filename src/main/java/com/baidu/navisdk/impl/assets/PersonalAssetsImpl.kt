/*
 * Implements the personal-assets interface in two parts: remote GET requests and local skin
 * management. The requests set the car icon or skin in use, fetch the assets in use and fetch the
 * skin list. Each goes through HttpCenter with the same device and account parameters, is parsed
 * with Gson or org.json, and is reported to an optional listener. Skin zips are downloaded into
 * skinDir and unpacked into mode_<graphId> folders, while preferences hold the current skin, each
 * skin's downloaded resource URL and the tips flag. FeatureSwitch.isApiEnabled picks, for every
 * request, between an AssetsUrlBuilder path and an HttpServiceConfig key, and it also picks the
 * BDUSS source.
 */
package com.baidu.navisdk.impl.assets

import android.text.TextUtils
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.account.AccountApi
import com.baidu.navisdk.api.assets.AssetsInterface
import com.baidu.navisdk.api.assets.bean.ApiResult
import com.baidu.navisdk.api.assets.bean.BNAssetsInfo
import com.baidu.navisdk.api.assets.bean.CarAssetsParams
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.assets.bean.SkinStatus
import com.baidu.navisdk.api.assets.interfaces.AssetDownloadListener
import com.baidu.navisdk.api.assets.interfaces.AssetType
import com.baidu.navisdk.api.assets.interfaces.AssetsInfoListener
import com.baidu.navisdk.api.assets.interfaces.SkinChangeListener
import com.baidu.navisdk.api.assets.interfaces.SkinListListener
import com.baidu.navisdk.api.download.DownloadManager
import com.baidu.navisdk.api.download.interfaces.DownloadListener
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.jni.nativeif.JNITrajectoryControl
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.http.center.HttpRequest
import com.baidu.navisdk.util.http.center.RequestType
import com.baidu.navisdk.util.http.center.UrlParamsProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

@Instance
class PersonalAssetsImpl : AssetsInterface {

    /**
     * Holds the factory that `lazy` calls on the first read of `holder`.
     */
    companion object {
        /**
         * A function object of type () -> AssetsHolder, so it can be passed straight to lazy(...).
         */
        private object PersonalAssetsFactory : () -> AssetsHolder {
            override fun invoke(): AssetsHolder {
                return AssetsHolder()
            }
        }
    }

    /**
     * One Gson instance, reused by fromJson for every response.
     */
    private val gson = Gson()

    /**
     * Download callbacks iterate this list while useSkinWithListener may add to it; a
     * copy-on-write list lets each loop run over a snapshot without
     * ConcurrentModificationException. Listeners added by useSkinWithListener stay in the list
     * after their download ends, so later downloads notify them too.
     */
    private var skinListeners: CopyOnWriteArrayList<SkinChangeListener> = CopyOnWriteArrayList()

    // 正在下载的皮肤
    private val downloadingSkins = HashMap<String, SkinInfo>()

    // 皮肤下载目录
    private var skinDir = AppContextHolder.getInstance().getContext().filesDir.absolutePath +
            File.separator + "cfg/a"

    /**
     * Holder
     */
    private val holder by lazy(PersonalAssetsFactory)

    /**
     * Public Api
     */

    override fun downloadAssets(
        type: AssetType,
        model: CarAssetsParams,
        listener: AssetDownloadListener?
    ) {
        // The same switch decides the BDUSS source in getBduss, so the URL and the account token
        // always come from the same side.
        val url = if (FeatureSwitch.isApiEnabled()) {
            AssetsUrlBuilder.buildUrl("/virtualassets/caricon/seticon")
        } else {
            HttpServiceConfig.getInstance().getUrl("set_icon_key")
        }
        val builder = HttpRequest.HttpRequestBuilder(url)
            .setCallback(object : HttpCallback() {
                override fun onSuccess(statusCode: Int, responseString: String?) {
                    if (LogModule.PRO_NAV.isInfoEnabled) {
                        LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "setAssetsInUse onSuccess: $statusCode, responseString: $responseString")
                    }
                    try {
                        // An anonymous TypeToken subclass keeps the generic argument BNAssetsInfo,
                        // which a plain class literal would lose to erasure.
                        val responseType = object : TypeToken<ApiResult<BNAssetsInfo>>() {}.type
                        var apiResult: ApiResult<BNAssetsInfo>? = fromJson(responseString, responseType)
                        if (apiResult == null) {
                            apiResult = ApiResult()
                            apiResult.errno = -1
                            apiResult.msg = responseString
                        }
                        if (LogModule.PRO_NAV.isInfoEnabled) {
                            LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "setAssetsInUse result: $apiResult")
                        }
                        if (apiResult.data != null) {
                            // The result type comes from the response, not from the requested
                            // type: if carIconInfo is present it is BNCarLogo, otherwise
                            // BNHdMapSKIN.
                            val resultType = if(apiResult.data?.carIconInfo != null)AssetType.BNCarLogo else AssetType.BNHdMapSKIN
                            listener?.onResult(resultType,apiResult)
                        } else {
                            listener?.onFailed()
                        }

                    } catch (e: Exception) {
                        // A listener that throws, or any other exception here, is only logged, so
                        // in that case the caller gets neither onResult nor onFailed.
                        if (LogModule.PRO_NAV.isErrorEnabled) {
                            LogModule.PRO_NAV.log("BNPersonalAssetsImpl", "setAssetsInUse catch Exception: $e")
                        }
                    }
                }

                override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                    if (LogModule.PRO_NAV.isWarnEnabled) {
                        LogModule.PRO_NAV.w("BNPersonalAssetsImpl", "setAssetsInUse onFailure: $statusCode, responseString: $responseString, throwable: $throwable")
                    }
                    listener?.onFailed()
                }
            })
            .addParam("cuid", SystemInfo.getCuid())
            .addParam("sv", SystemInfo.getSv())
            .addParam("BDUSS", getBduss())
            .addParam("os", "android")
            .addParam("car_id", model.carId.toString())
            .addParam("set_type", if (type == AssetType.BNCarLogo) "caricon" else "lanenaviskin")
            .setPost(false)
        // 车标特有参数
        if (type == AssetType.BNCarLogo) {
            // These two parameters are added only when set; a null id leaves the key out of the
            // query entirely.
            model.usedColorId?.let { builder.addParam("used_color_id", it) }
            model.styleId?.let { builder.addParam("style_id", it) }
        }

        // The provider tags the request as SET_PERSONAL_ASSETS and hands URL signing to the native
        // trajectory module, which returns the signed URL string.
        builder.setConfig(object : UrlParamsProvider {
            override fun getRequestType(): RequestType {
                return RequestType.SET_PERSONAL_ASSETS
            }

            override fun signUrl(url: String?): String {
                return JNITrajectoryControl.sInstance.getUrlParamsSign(url)
            }
        })
        HttpCenter.getInstance().execute(builder.build())
    }

    /**
     * Sends one GET for the assets currently in use and reports the parsed data once; the listener
     * is not stored for later calls.
     */
    override fun addAssetsListener(listener: AssetsInfoListener?) {
        val url = if (FeatureSwitch.isApiEnabled()) {
            AssetsUrlBuilder.buildUrl("/virtualassets/navidigitalproperty/getinfo")
        } else {
            HttpServiceConfig.getInstance().getUrl("get_digital_property_key")
        }
        val httpRequest = HttpRequest.HttpRequestBuilder(url)
            .setCallback(object : HttpCallback() {
                override fun onSuccess(statusCode: Int, responseString: String?) {
                    if (LogModule.PRO_NAV.isInfoEnabled) {
                        LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "requestAssetsInUse onSuccess: $statusCode, responseString: $responseString")
                    }
                    try {
                        val responseType = object : TypeToken<ApiResult<BNAssetsInfo>>() {}.type
                        // This uses the same fallback as downloadAssets: an unparsable or empty
                        // body turns into errno -1 with no data, and that leads to onFailed.
                        var apiResult: ApiResult<BNAssetsInfo>? = fromJson(responseString, responseType)
                        if (apiResult == null) {
                            apiResult = ApiResult()
                            apiResult.errno = -1
                            apiResult.msg = responseString
                        }
                        if (apiResult.data != null) {
                            listener?.onAssetsInfo(apiResult.data)
                        } else {
                            listener?.onFailed()
                        }
                    } catch (e: Exception) {
                        if (LogModule.PRO_NAV.isErrorEnabled) {
                            LogModule.PRO_NAV.log("BNPersonalAssetsImpl", "requestAssetsInUse catch Exception: $e")
                        }
                    }
                }

                override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                    if (LogModule.PRO_NAV.isWarnEnabled) {
                        LogModule.PRO_NAV.w("BNPersonalAssetsImpl", "requestAssetsInUse onFailure: $statusCode, responseString: $responseString, throwable: $throwable")
                    }
                    listener?.onFailed()
                }
            })
            .addParam("cuid", SystemInfo.getCuid())
            .addParam("sv", SystemInfo.getSv())
            .addParam("BDUSS", getBduss())
            .addParam("os", "android")
            .setPost(false)
            .build()
        HttpCenter.getInstance().execute(httpRequest)
    }

    /**
     * Fetches the skin list and parses it by hand with org.json rather than Gson, one SkinInfo per
     * element of data.list.
     */
    override fun requestSkinList(listener: SkinListListener?) {
        val url = if (FeatureSwitch.isApiEnabled()) {
            AssetsUrlBuilder.buildUrl("/virtualassets/navidigitalproperty/list")
        } else {
            HttpServiceConfig.getInstance().getUrl("url_hdmap_skin_list")
        }
        val httpRequest = HttpRequest.HttpRequestBuilder(url)
            .setCallback(object : HttpCallback() {
                override fun onSuccess(statusCode: Int, responseString: String?) {
                    if (LogModule.PRO_NAV.isInfoEnabled) {
                        LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "requestHDMapSkinList onSuccess: $statusCode, responseString: $responseString")
                    }
                    try {
                        // A body that is not valid JSON throws here and lands in the catch, which
                        // only logs.
                        val jsonObject: JSONObject? = responseString?.let { JSONObject(it) }
                        // If either the "data" object or its "list" array is missing, the listener
                        // gets onFailed.
                        val listArray: JSONArray? = jsonObject?.optJSONObject("data")?.optJSONArray("list")
                        if (listArray != null) {
                            // 解析列表
                            val list: MutableList<SkinInfo> = ArrayList()
                            for (i in 0 until listArray.length()) {
                                val model = listArray.getJSONObject(i)
                                // parseSkinInfo throws when an element has no graph_id, which
                                // abandons the whole list with no callback.
                                list.add(parseSkinInfo(model))
                            }
                            listener?.onSuccess(list)
                        } else {
                            listener?.onFailed()
                        }
                    } catch (e: Exception) {
                        if (LogModule.PRO_NAV.isErrorEnabled) {
                            LogModule.PRO_NAV.log("BNPersonalAssetsImpl", "requestHDMapSkinList catch Exception: $e")
                        }
                    }
                }

                override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                    if (LogModule.PRO_NAV.isWarnEnabled) {
                        LogModule.PRO_NAV.w("BNPersonalAssetsImpl", "requestHDMapSkinList onFailure: $statusCode, responseString: $responseString, throwable: $throwable")
                    }
                    listener?.onFailed()
                }
            })
            .addParam("cuid", SystemInfo.getCuid())
            .addParam("sv", SystemInfo.getSv())
            .addParam("BDUSS", getBduss())
            .addParam("os", "android")
            .setPost(false)
            .build()
        HttpCenter.getInstance().execute(httpRequest)
    }

    override fun addSkinListener(listener: SkinChangeListener?) {
        skinListeners.remove(listener)
    }

    override fun isSkinDownloaded(model: SkinInfo): Boolean {
        // A skin whose unpacked folder is absent is never reported as downloaded.
        if (!isSkinPurchased(model)) return false
        // The key is "need_update" plus naviSkinId, for example "need_update3"; saveResourceUrl
        // writes it after a successful download.
        val needUpdate = PreferencesApi.INSTANCE.getApi().editor.getString("need_update" + model.naviSkinId, "")
        return model.resourceUrl != needUpdate
    }

    override fun hasSkinUpdate(): Boolean {
        // It defaults to true, so tips show until setSkinEnabled(false) stores false.
        return PreferencesApi.INSTANCE.getApi().editor.getBoolean("need_show_skin_tips", true)
    }

    /**
     * Reports purchased when skinDir holds an entry named mode_<graphId>, the unzip target used by
     * useSkinWithListener; for graphId "14" that is "mode_14". A missing directory makes listFiles
     * return null, which gives false.
     */
    override fun isSkinPurchased(model: SkinInfo): Boolean {
        val files = File(skinDir).listFiles()
        if (files != null) {
            for (file in files) {
                if (file.name == "mode_" + model.graphId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Persists four fields as JSON under "current_skin"; getCurrentSkin reads them back with these
     * exact keys, so the two must change together.
     */
    override fun downloadSkin(model: SkinInfo) {
        val jsonObject = JSONObject()
        jsonObject.put("skinId", model.naviSkinId)
        jsonObject.put("carId", model.carIconId)
        jsonObject.put("graphId", model.graphId)
        jsonObject.put("isDefault", model.isDefault)
        PreferencesApi.INSTANCE.getApi().editor.putString("current_skin", jsonObject.toString())
    }

    override fun useSkin(model: SkinInfo) {
        // The entry named after graphId alone (no .zip, no mode_ prefix) is deleted only if its
        // canonical path lies inside skinDir.
        val file = File(skinDir, model.graphId.toString())
        if (isInSkinDir(file)) {
            file.delete()
        }
    }

    override fun useSkinWithListener(model: SkinInfo, skinListener: SkinChangeListener?) {
        // For graphId "14" this gives <skinDir>/14.zip as the download target and
        // <skinDir>/mode_14 as the unzip folder.
        val savePath = skinDir + File.separator + model.graphId + ".zip"
        val unzipPath = "$skinDir/mode_${model.graphId}"
        // Both paths are resolved canonically, so a graphId containing ".." or a separator that
        // leaves skinDir stops the call before any download.
        if (!isInSkinDir(File(savePath)) || !isInSkinDir(File(unzipPath))) {
            if (LogModule.PRO_NAV.isWarnEnabled) {
                LogModule.PRO_NAV.w("BNPersonalAssetsImpl", "downloadHDMapSkin invalid graphId: ${model.graphId}")
            }
            return
        }
        // Only one download runs per graphId. A repeat call returns here before its listener is
        // registered, so that listener gets no callbacks for the running download.
        if (model.graphId != null && downloadingSkins[model.graphId] != null) {
            return
        }

        model.graphId?.let {
            downloadingSkins[it] = model
        }

        if(skinListener!=null){
            skinListeners.add(skinListener)
        }
        DownloadManager.getClient().download(model.resourceUrl, File(savePath), object : DownloadListener {
            override fun onDownloadProgress(url: String?, progress: Int) {
                if (LogModule.PRO_NAV.isInfoEnabled) {
                    LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "downloadHDMapSkin onDownloadProgress $progress")
                }
            }

            override fun onSuccess(url: String?, file: File) {
                // The entry is cleared first, so a new download for the same skin is accepted even
                // if unzip or a listener throws.
                downloadingSkins.remove(model.graphId)
                if (LogModule.PRO_NAV.isInfoEnabled) {
                    LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "downloadHDMapSkin onSuccess, url = $url")
                }
                val path = file.absolutePath
                // The zip is unpacked before listeners are told, so a listener that checks
                // isSkinPurchased already sees the mode_ folder.
                DownloadManager.getClient().unzip(path, unzipPath)
                for (listener in skinListeners) {
                    listener?.onSkinDownloaded(model)
                }
                // The URL is recorded after listeners run; isSkinDownloaded compares against this
                // stored value.
                saveResourceUrl(model)
            }

            override fun onFailed(url: String?, file: File, msg: String?) {
                downloadingSkins.remove(model.graphId)
                if (LogModule.PRO_NAV.isInfoEnabled) {
                    LogModule.PRO_NAV.i("BNPersonalAssetsImpl", "downloadHDMapSkin onFailed, url = $url, msg = $msg")
                }
                // The partial zip is removed so that a later attempt starts from an empty target
                // file.
                file.delete()
                for (listener in skinListeners) {
                    // On failure listeners receive onSkinUpdated, not onSkinDownloaded.
                    listener?.onSkinUpdated(model)
                }
            }
        })
    }

    override fun deleteSkin(model: SkinInfo) {
        val graphId = model.graphId
        // A null or empty graphId passes -1 to the map controller; a non-numeric graphId makes
        // toInt throw NumberFormatException.
        BNMapController.getInstance().setHdMapSkin(if (graphId.isNullOrEmpty()) -1 else graphId.toInt())
    }

    override fun setSkinEnabled(enabled: Boolean) {
        // This writes the flag that hasSkinUpdate reads.
        PreferencesApi.INSTANCE.getApi().editor.putBoolean("need_show_skin_tips", enabled)
    }

    override fun getCurrentSkin(): SkinInfo {
        val currentSkinStr = PreferencesApi.INSTANCE.getApi().editor.getString("current_skin", "")
        // When nothing is stored yet, a fixed default skin is returned: skin 1, car icon 260,
        // graph "14", marked default.
        val model: SkinInfo = if (TextUtils.isEmpty(currentSkinStr)) {
            val defaultInfo = SkinInfo()
            defaultInfo.naviSkinId = 1
            defaultInfo.carIconId = 260
            defaultInfo.graphId = "14"
            defaultInfo.isDefault = 1
            defaultInfo
        } else {
            // The stored string is what downloadSkin wrote. JSONObject.put with a null graphId
            // leaves the key out, and getString then throws JSONException.
            val jsonObject = JSONObject(currentSkinStr!!)
            val info = SkinInfo()
            info.naviSkinId = jsonObject.optInt("skinId")
            info.carIconId = jsonObject.optInt("carId")
            info.graphId = jsonObject.getString("graphId")
            info.isDefault = jsonObject.optInt("isDefault")
            info
        }
        // Both branches are reported as Downloaded, whatever the state of the files on disk.
        model.status = SkinStatus.Downloaded
        return model
    }

/**
 * Self Method
 */

    private fun <T> fromJson(json: String?, type: Type): T? {
        // Returns null both for a null body and for a parse error (which is logged), and callers
        // treat null the same as a failed response.
        try {
            if (json != null) {
                return gson.fromJson<T>(json, type)
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isErrorEnabled) {
                LogModule.PRO_NAV.log("BNPersonalAssetsImpl", "fromJson fromJson = $e")
            }
        }
        return null
    }

    // 解析SkinInfo
    private fun parseSkinInfo(json: JSONObject): SkinInfo {
        // The opt* getters fill in "" or 0 when a key is missing; only graph_id is required,
        // because getString throws JSONException if it is absent.
        val skinInfo = SkinInfo()
        skinInfo.goodsId = json.optString("goods_id")
        skinInfo.naviSkinId = json.optInt("navi_skin_id")
        skinInfo.carIconId = json.optInt("car_icon_id")
        skinInfo.setPageIcon = json.optString("set_page_icon")
        skinInfo.squarePageIcon = json.optString("square_page_icon")
        skinInfo.title = json.optString("title")
        skinInfo.carIconName = json.optString("car_icon_name")
        skinInfo.icon = json.optString("icon")
        skinInfo.price = json.optString("price")
        skinInfo.isDefault = json.optInt("is_default")
        skinInfo.lockType = json.optInt("lock_type")
        skinInfo.used = json.optInt("used")
        skinInfo.resourceUrl = json.optString("resource_url")
        skinInfo.graphId = json.getString("graph_id")
        skinInfo.md5 = json.optString("md5")
        return skinInfo
    }

    private fun isInSkinDir(file: File): Boolean {
        // Canonical paths resolve ".." and symlinks before the comparison. For example, with
        // skinDir ".../cfg/a", the file ".../cfg/a/../b" becomes ".../cfg/b" and fails the check.
        val base = File(skinDir).canonicalFile
        val target = file.canonicalFile
        // The trailing separator rejects skinDir itself and siblings sharing its prefix, such as
        // ".../cfg/ab".
        return target.path.startsWith(base.path + File.separator)
    }

    private fun saveResourceUrl(model: SkinInfo) {
        // The key is built from naviSkinId, while the files are named by graphId.
        PreferencesApi.INSTANCE.getApi().editor.putString("need_update" + model.naviSkinId, model.resourceUrl)
    }

    /**
     * A null BDUSS becomes "" so that addParam always receives a string.
     */
    private fun getBduss() = if (FeatureSwitch.isApiEnabled()) {
        AccountApi.INSTANCE.getApi().getBduss() ?: ""
    } else {
        AccountManager.getBduss() ?: ""
    }
}

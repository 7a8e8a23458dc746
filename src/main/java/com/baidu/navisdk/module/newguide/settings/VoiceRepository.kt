/*
 * Fetches the voice-package list for the settings screen from a remote service and publishes it,
 * together with the current voice, through two SafeLiveData fields. start sends the request and
 * then registers download and switch listeners on the voice proxy; both listeners only log. On a
 * successful response the parsed list goes through fixed steps: items matching the current voice
 * are marked downloaded, a default voice is inserted, and the current voice is moved or added to
 * the front. Only then are both live data values set. The companion builds the signed request
 * parameters and parses the JSON response.
 */
package com.baidu.navisdk.module.newguide.settings

import android.text.TextUtils
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.jni.nativeif.JNITrajectoryControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.newguide.settings.voice.VoiceItem
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.http.center.HttpParam
import com.baidu.navisdk.util.http.center.HttpParamUtils
import com.baidu.navisdk.vi.VDeviceAPI
import com.baidu.voicesquare.coupling.copy.apibase.VoiceDownloadListener
import com.baidu.voicesquare.coupling.copy.apibase.VoiceSwitchListener
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class VoiceRepository {

    /**
     * Set only from the request callback. When parsing yields null, the callback sets it to null.
     */
    val voiceListLiveData = SafeLiveData<ArrayList<VoiceItem>>()
    val selectedVoiceLiveData = SafeLiveData<VoiceItem>()

    /**
     * Reports nothing back into voiceListLiveData, so download progress and failures do not change
     * any listed item.
     */
    private val downloadListener: VoiceDownloadListener = object : VoiceDownloadListener {
        override fun onVoiceDownloadProgress(voiceid: String, percent: Int) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onVoiceDownloadProgress voiceid = $voiceid, percent = $percent")
            }

            // This line logs whenever percent is 100, even when isLoggable is false.
            if (percent == 100) {
                LogModule.PRO_NAV.log("RGSettingVoiceRepository", "downloadState = DownloadState.Finish")
            }
        }

        override fun onVoiceDownloadStart(voiceid: String) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onVoiceDownloadStart voiceid = $voiceid")
            }
        }

        override fun onVoiceDownloadFail(voiceid: String) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onVoiceDownloadFail voiceid = $voiceid")
            }
        }
    }

    private val switchListener: VoiceSwitchListener = object : VoiceSwitchListener {
        override fun onVoiceSwitch(s: String, err: Int, isTerminate: Boolean) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onVoiceSwitch s = $s, err = $err, isTerminate = $isTerminate")
            }
            // An err of 0 is logged as a successful switch; any other value is logged together
            // with the code.
            if (err == 0) {
                LogModule.PRO_NAV.log("VoiceSwitchListener", "I changed to: $s")
            } else {
                LogModule.PRO_NAV.log("VoiceSwitchListener", "Couldn't change voice package to: " + err + "s: " + s)
            }
        }
    }

    /**
     * Returns null when there is no voice proxy. The "putonghua99" code yields a fresh default
     * item without querying the proxy; any other code is looked up in the proxy's downloaded-voice
     * JSON, and null is returned when fromJson gives null.
     */
    private fun findDownloadedVoice(code: String?):VoiceItem?{
        InterfaceManager.getInstance().getVoiceProxy()?.let { voiceInterface ->
            if (TextUtils.equals(code, "putonghua99")){
                return VoiceItem.createDefault().apply {
                    // 6：已下载状态
                    this.getDownloadInfo().setStatus(6)
                }
            } else {
                val json = voiceInterface.getDownloadedVoiceInfoJson(code)
                return VoiceItem.fromJson(json)?.apply {
                    this.getDownloadInfo().setStatus(6)
                    this.getDownloadInfo().setProgress(100)
                }
            }
        }
        return null
    }

    /**
     * Each call adds both listener objects again, and nothing in this class removes them.
     */
    private fun registerListeners() {
        InterfaceManager.getInstance().getVoiceProxy()?.let { voiceInterface ->
            voiceInterface.addVoiceDownloadListener(downloadListener)
            voiceInterface.addVoiceSwitchListener(switchListener)
        }
    }

    /**
     * Example: a list of 5 gets the default at index 1, after the first entry. A list of 2 gets it
     * appended at index 2, and an empty list gets it at index 0. A null list is left untouched.
     */
    private fun insertDefaultVoice(list: ArrayList<VoiceItem>?) {
        list?.also {
            if (list.size >= 3) {
                list.add(1, VoiceItem.createDefault())
            } else {
                list.add(VoiceItem.createDefault())
            }
        }
    }

    /**
     * Example: [A, B, C, D] with current voice C becomes [C, A, B, D], with C marked status 6. If
     * no item matches, a locally downloaded item for the code is inserted at index 0 instead, when
     * one is found.
     */
    private fun moveCurrentVoiceFirst(list: ArrayList<VoiceItem>?) {
        list?.also {
            var voiceCode: String? = null
            InterfaceManager.getInstance().getVoiceProxy()?.let {
                voiceCode = it.getCurrentVoice()
            }
            // When there is no voice proxy, voiceCode stays null and is passed to findById as is.
            val currentVoiceItem = VoiceItem.findById(list, voiceCode)
            currentVoiceItem?.also {
                it.getDownloadInfo().setStatus(6)
                list.remove(currentVoiceItem)
                list.add(0, currentVoiceItem)
            }
                ?: run {
                    // 当前语音不在列表中时，从本地已下载的语音中查找
                    this.findDownloadedVoice(voiceCode)?.let {
                            downloadedVoice->
                        list.add(0, downloadedVoice)
                    }
                }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null current code matches only items whose
     * id is null.
     */
    private fun markCurrentVoice(list: ArrayList<VoiceItem>?) {
        var voiceCode: String? = null
        InterfaceManager.getInstance().getVoiceProxy()?.let {
            voiceCode = it.getCurrentVoice()
        }
        list?.also {
            for (voiceItem in list) {
                if (TextUtils.equals(voiceCode, voiceItem.getId())) {
                    voiceItem.getDownloadInfo().setStatus(6)
                    voiceItem.getDownloadInfo().setProgress(100)
                }
            }
        }
    }

    /**
     * The post-processing order matters. The default is inserted before the current voice is
     * moved, so the current voice ends up at index 0, ahead of the inserted default. Doing it the
     * other way round could push the current voice to index 1 when the list has 3 or more items.
     */
    fun requestVoiceList() {
        HttpCenter.getInstance().request(HttpServiceConfig.getInstance().getUrl("settingVoiceSquare"), buildRequestParams(), object : HttpCallback() {
            override fun onSuccess(statusCode: Int, responseString: String) {
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onSuccess, statusCode = " + statusCode + ", responseString = " + responseString)

                val list = parseVoices(statusCode, responseString)
                markCurrentVoice(list)
                insertDefaultVoice(list)
                moveCurrentVoiceFirst(list)

                // The list is published before the selected voice, so an observer of the list can
                // run while the selected value is still stale.
                voiceListLiveData.value = list

                // The current code is read again after processing, so the selected item is looked
                // up in the final list. That list may include the default or a prepended
                // downloaded item.
                var voiceCode: String? = null
                InterfaceManager.getInstance().getVoiceProxy()?.let {
                    voiceCode = it.getCurrentVoice()
                }

                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onSuccess list = $list")
                selectedVoiceLiveData.value = VoiceItem.findById(list, voiceCode)
            }

            override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log("RGSettingVoiceRepository", "onFail, statusCode = " + statusCode + ", responseString = " + responseString)
            }
        }, null)
    }

    /**
     * A throwable raised while building or sending the request is logged and swallowed, so
     * listener registration still runs.
     */
    fun start() {

        try {
            requestVoiceList()
        } catch (t: Throwable) {
            if (LogModule.PRO_NAV.isErrorLoggable()) LogModule.PRO_NAV.logError("start voice", t)
        }

        registerListeners()
    }

    companion object {

        /**
         * Missing bduss becomes an empty string. cuid, sv, mb and osv are URL-encoded. The sign is
         * computed over all earlier parameters joined together, so it is appended last. An
         * exception stops further parameters from being added, and whatever was collected so far
         * is still formatted and returned.
         */
        fun buildRequestParams(): HashMap<String, String> {

            val paramsList = ArrayList<HttpParam>()
            try {
                paramsList.add(HttpParam("bduss", AccountManager.getBduss() ?: ""))
                paramsList.add(HttpParam("cuid", URLEncoder.encode(SystemInfo.getCuid(), "utf-8")))
                paramsList.add(HttpParam("os", "0"))
                paramsList.add(HttpParam("sv", URLEncoder.encode(SystemInfo.getSoftwareVersion(), "utf-8")))
                paramsList.add(HttpParam("engine_version", AccountManager.getEngineVersion().toString()))
                paramsList.add(HttpParam("mb", URLEncoder.encode("" + VDeviceAPI.getPhoneType(), "utf-8")))
                paramsList.add(HttpParam("osv", URLEncoder.encode(VDeviceAPI.getOsVersion(), "utf-8")))

                // 车辆类型映射为请求的 source 值
                paramsList.add(HttpParam("source", when (VehicleManager.getInstance().getVehicleType()) {
                    1 ->
                        if (VehicleManager.getInstance().isNewEnergy()) {
                            2
                        } else {
                            1
                        }
                    2 ->
                        3
                    3 ->
                        4
                    else ->
                        1
                }.toString()))

                val paramsStr = CloudConfig.joinParams(paramsList)

                paramsList.add(HttpParam("sign", JNITrajectoryControl.sInstance.getUrlParamsSign(paramsStr)))
            } catch (e: Exception) {
            }

            return HttpParamUtils.formatParams(paramsList)
        }

        /**
         * Returns null when errno cannot be read, when errno is non-zero, or when data or top is
         * missing. The response string is parsed twice: once for errno and once for data.
         */
        private fun parseVoices(statusCode: Int, responseString: String): ArrayList<VoiceItem>? {

            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log("RGSettingVoiceRepository", "fetchBeans $responseString")
            val errno: Int
            try {
                val resObj = JSONObject(responseString)
                errno = resObj.getInt("errno")
            } catch (e: JSONException) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log("RGSettingVoiceRepository", "errno ! $e")
                    e.printStackTrace()
                }
                return null
            }

            // Only errno 0 reaches list parsing, and the "top" field is passed to
            // VoiceItem.parseList as a string.
            if (errno == 0) {
                try {
                    val dataObj = JSONObject(responseString).getJSONObject("data")

                    val topJsonString = dataObj.getString("top")

                    return VoiceItem.parseList(topJsonString)

                } catch (e: JSONException) {
                    LogModule.PRO_NAV.log("RGSettingVoiceRepository", "e = $e")
                    return null
                }

            }

            // A null result still reaches the callback steps. The marking, insertion and moving
            // steps do nothing on null, and the voice list live data is set to null.
            return null
        }
    }
}

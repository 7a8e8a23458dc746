/*
 * Drives the voice-recognition side of navigation. handleApi maps ids 1 to 5 onto AsrManager,
 * RGAsrController and the AsrModel, and always returns null. onCreate fetches the recommend panel
 * once and again whenever the voice packet mode changes. It also watches the ASR state so that a
 * REJECT still in place after refreshInterval becomes RELISTEN. The panel request sends device,
 * location and mode parameters over HttpCenter and stores the parsed data in
 * recommendPanelLiveData.
 */
package com.baidu.navisdk.pronavi.logic.service.asr

import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.asr.i.AsrListener
import com.baidu.navisdk.comapi.tts.TtsManager
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.NaviFramework
import com.baidu.navisdk.framework.lifecycle.ListenableLiveData
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.bean.RecommendPanelBean
import com.baidu.navisdk.pronavi.data.model.AsrModel
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RGAsrController
import com.baidu.navisdk.ui.routeguide.asr.instruction.InstructionCacheCleaner
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.AsrState
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.AsrStatus
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.http.center.HttpParam
import com.baidu.navisdk.util.http.center.HttpParamsUtil
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date

class RGAsrService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getServiceName(): String = "RGAsrService"

    /**
     * Holds the ASR result, state and recommend panel data that this service reads and writes.
     */
    private val asrModel = context.getLogicModel(AsrModel::class.java)
    /**
     * Only its voice packet mode is used, as the trigger for refetching the panel.
     */
    private val routeModel = context.getLogicModel(VoicePacketViewModel::class.java)

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            // Id 1 registers asrListener with AsrManager and then posts framework event 15, 16.
            1 -> {
                AsrManager.getInstance().addListener(asrListener)
                NaviFramework.getInstance().postEvent(15, 16)
            }
            3 -> {
                // Id 3 stores the caller's AsrResult as the new value as it stands, null included.
                val result = api.getParam<AsrResult>("paramA")
                asrModel.asrResultLiveData.value = result
            }
            4 -> {
                AsrManager.getInstance().release()
            }
            2 -> {
                RGAsrController.getInstance().trigger()
            }
            5 -> {
                // Id 5 enables by default when "paramA" is absent; 8 is passed as the first
                // argument to setEnabled.
                val status = api.get<Boolean>("paramA", true)
                RGAsrController.getInstance().setEnabled(
                    8,
                    status
                )
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        requestRecommendPanel()
        // The emitted mode value is not used; each change only triggers a fresh request.
        asrModel.recommendPanelLiveData.addSource(routeModel.voicePacketModeLiveData) {
            requestRecommendPanel()
        }
        // Any status other than REJECT, null included, cancels a pending switch, so a new state is
        // not overwritten later.
        asrModel.asrStateLiveData.addListener(object : ListenableLiveData.ObservableListener<AsrState?> {
            override fun onChanged(t: AsrState?) {
                if (t?.status == AsrStatus.REJECT) {
                    // 延时后若仍为拒识状态则切换为重新聆听
                    WorkerCenter.postDelayed(recommendWorker, refreshInterval.toLong())
                } else {
                    WorkerCenter.cancel(recommendWorker)
                }
            }
        })
    }

    /** The page's voice instructions are registered anew each time the service starts. */
    override fun onStart() {
        super.onStart()
        // Skipped when there is no UI context.
        RouteGuideManager.getInstance().getUiContext()?.let { InstructionCacheCleaner.clearInstructionCache(it) }
    }

    private val asrListener = object : AsrListener() {
    }

    /**
     * The state is checked again when the task runs, so it only replaces a REJECT that is still
     * current.
     */
    private val recommendWorker: LiteWorkerTask = object : LiteWorkerTask("BNWorkerCenter") {
        override fun run() {
            val value = asrModel.asrStateLiveData.value
            if (value?.status == AsrStatus.REJECT) {
                asrModel.asrStateLiveData.value = AsrState(AsrStatus.RELISTEN)
            }
        }
    }

    /**
     * If encoding throws, the parameters after the failing one are skipped and the partial list is
     * still sent.
     */
    private fun buildRequestParams(): HashMap<String, String?> {
        val params = ArrayList<HttpParam>()
        try {
            params.add(HttpParam("cuid", URLEncoder.encode(SystemInfo.getCuid(), "utf-8")))
            // Current time in epoch milliseconds.
            params.add(HttpParam("tm", "" + Date().time))
            params.add(HttpParam("os", "Android"))
            params.add(HttpParam("sv", URLEncoder.encode(SystemInfo.getVersionName(), "utf-8")))
            // An invalid fix falls back to "0,0"; otherwise longitude comes before latitude, both
            // as E6 integers.
            val location = LocationApi.getApi().getGeoPoint().takeIf { it.isValid() }
            var strLocation = "0,0"
            if (location != null) {
                strLocation = location.getLongitudeE6().toString() + "," + location.latitudeE6
            }
            params.add(HttpParam("loc", strLocation))
            params.add(HttpParam("city_id", "" + AccountManager.getCityCode()))
            params.add(HttpParam("map_cityid", "" + AccountManager.getCityCode()))
            params.add(HttpParam("device", URLEncoder.encode(SystemInfo.deviceModel, "utf-8")))
            params.add(HttpParam("phone_brand", URLEncoder.encode(SystemInfo.getPhoneBrand(), "utf-8")))
            params.add(HttpParam("pgtype", "NaviPage"))
            params.add(HttpParam("qt", "wakeup"))
            params.add(
                HttpParam(
                    "j_mode",
                    if (TtsManager.Companion.getInstance().isJMode()) "1" else "0"
                )
            )
            params.add(
                HttpParam(
                    "duplex_mode",
                    if (!AsrManager.getInstance().isDuplex()) "0" else "1"
                )
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return HashMap<String, String?>(HttpParamsUtil.toParams(params))
    }

    private fun requestRecommendPanel() {
        // Endpoint looked up by its config key on every request.
        val url: String = HttpServiceConfig.getInstance().getUrl("xdRecommendPanel")
        HttpCenter.getInstance().request(url, buildRequestParams(), object :
            HttpCallback() {
            override fun onSuccess(code: Int, responseString: String) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(getServiceName(), "onSuccess, string = $responseString")
                }
                // If parsing returns null, the previous panel data stays; failures below are only
                // logged.
                val bean = RecommendPanelBean.parse(responseString)
                bean?.let {
                    asrModel.recommendPanelLiveData.value = it.data
                }
            }

            override fun onFailure(code: Int, string: String?, e: Throwable?) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(getServiceName(), "onFailure, string = $string cose = $code")
                }
            }
        })
    }

    companion object {
        /**
         * A getter, so defaultInterval is read at call time, not copied while the companion is
         * being initialized.
         */
        val refreshInterval
            get() = defaultInterval

        /**
         * 3 * 1000 = 3000 ms before a lingering REJECT becomes RELISTEN.
         */
        private val defaultInterval = 3 * 1000
    }
}

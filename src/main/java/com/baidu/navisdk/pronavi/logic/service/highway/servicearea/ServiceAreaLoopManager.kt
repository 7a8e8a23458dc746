package com.baidu.navisdk.pronavi.logic.service.highway.servicearea

import android.os.Handler
import android.text.TextUtils
import com.baidu.navisdk.module.pronavi.model.PanelModelItem
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.util.http.HttpParamsFactory
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import org.json.JSONObject

/**
 * Polls the free parking spaces of the service areas ahead that have a parking lot: each answered
 * lot goes to the panel model under its uid, and the next poll is sent to the handler after
 * POLL_INTERVAL_MS.
 */
class ServiceAreaLoopManager(private val model: HighServicePanelModel, private val handler: Handler) {

    fun loadEmptyParkSpace() {
        val uids = ArrayList(model.cachedServiceAreas).mapNotNull { it.parkLotUid }.filter { it.isNotEmpty() }
        for (uid in uids) {
            val params = HashMap<String, String>()
            HttpParamsFactory.create().forEach { (key, value) -> if (value != null) params[key] = value }
            params["park_lot_uid"] = uid
            HttpCenter.getInstance().request(HttpServiceConfig.getInstance().getUrl("park_lot_space"), params, object : HttpCallback() {
                override fun onSuccess(statusCode: Int, responseString: String) {
                    val ok = !TextUtils.isEmpty(responseString) &&
                        runCatching { JSONObject(responseString).optInt("errno", -1) == 0 }.getOrDefault(false)
                    if (ok) {
                        synchronized(model) { model.panelModelMap[uid] = PanelModelItem() }
                    }
                }

                override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {}
            })
        }
        handler.removeMessages(MSG_POLL)
        handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS)
    }

    companion object {
        /** The poll message the panel service's handler answers. */
        const val MSG_POLL = 1020
        const val POLL_INTERVAL_MS = 60_000L
    }
}

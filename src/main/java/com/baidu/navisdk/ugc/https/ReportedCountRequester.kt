package com.baidu.navisdk.ugc.https

import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import org.json.JSONObject

/** Asks the report server how many road events the user has reported (service key "ugc_reported_count"). */
object ReportedCountRequester {

    /** [callback] hears the count on the main thread; 0 when the server cannot tell. */
    @JvmStatic
    fun query(callback: (Int) -> Unit) {
        HttpCenter.getInstance().request(HttpServiceConfig.getInstance().getUrl("ugc_reported_count"), null, object : HttpCallback() {
            override fun onSuccess(statusCode: Int, responseString: String?) {
                val count = runCatching { JSONObject(responseString ?: "").optJSONObject("data")?.optInt("count", 0) ?: 0 }.getOrDefault(0)
                callback(count)
            }

            override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                callback(0)
            }
        })
    }
}

package com.baidu.navisdk.ugc.https

import org.json.JSONObject

/** The answer of the report server to an upload. */
interface ReportCallback {
    fun onFailure(token: String)

    fun onSuccess(json: JSONObject)
}

package com.baidu.navisdk.module.routeresultbase.view.support.module.msg.bean

import org.json.JSONObject

/** The voice panel's recommendations the server answered with: its data as the server sent it. */
class RecommendPanelBean(val data: String?) {

    companion object {
        /** The bean of an answer with errno 0, or null for another answer or one that is no JSON. */
        @JvmStatic
        fun parse(response: String?): RecommendPanelBean? = runCatching {
            val json = JSONObject(response ?: return null)
            if (json.optInt("errno", -1) == 0) RecommendPanelBean(json.optJSONObject("data")?.toString()) else null
        }.getOrNull()
    }
}

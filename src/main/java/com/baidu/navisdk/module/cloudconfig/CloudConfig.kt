package com.baidu.navisdk.module.cloudconfig

import org.json.JSONObject

/**
 * The switches and values of the cloud configuration by key; a key the cloud has not sent reads
 * as the caller's default.
 */
class CloudConfig private constructor() {

    @Volatile
    private var values = JSONObject()

    /** Takes the configuration as the cloud returns it. */
    fun load(config: JSONObject) {
        values = config
    }

    fun getBoolean(key: String, def: Boolean): Boolean = values.optBoolean(key, def)

    fun getInt(key: String, def: Int): Int = values.optInt(key, def)

    fun getFloat(key: String, def: Float): Float = values.optDouble(key, def.toDouble()).toFloat()

    fun getString(key: String, def: String?): String? = if (values.has(key)) values.optString(key) else def

    /** The guidance's route recommendation icon and default text; null when the cloud has not sent them. */
    class GuideConfig(val routeRecommendIconUrl: String?, val routeRecommendDefaultText: String?)

    fun getGuideConfig(): GuideConfig =
        GuideConfig(getString("route_recommend_icon_url", null), getString("route_recommend_default_text", null))

    companion object {
        private val instance = CloudConfig()

        @JvmStatic
        fun getInstance(): CloudConfig = instance

        @JvmStatic
        fun get(): CloudConfig = instance

        /** The request parameters as "name=value" pairs joined by "&", in their order (the text a sign covers). */
        @JvmStatic
        fun joinParams(params: List<com.baidu.navisdk.util.http.center.HttpParam>): String =
            params.joinToString("&") { "${it.name}=${it.value}" }
    }
}

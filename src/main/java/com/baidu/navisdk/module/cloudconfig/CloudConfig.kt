package com.baidu.navisdk.module.cloudconfig

import org.json.JSONObject

/**
 * 云控的单项开关：按键读取最近一次加载的云控配置，未下发的键取默认值
 */
class CloudConfig private constructor() {

    @Volatile
    private var values = JSONObject()

    fun load(config: JSONObject) {
        values = config
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = values.optBoolean(key, defaultValue)

    companion object {
        private val instance = CloudConfig()

        @JvmStatic
        fun getInstance(): CloudConfig = instance
    }
}

package com.baidu.navisdk.module.cloudconfig

import com.baidu.navisdk.framework.AppContextHolder
import org.json.JSONObject
import java.io.File

/** Reads the cloud config kept in the app's files ("navi_cloud_config.json"). */
class CloudConfigLoader {

    /** The config, or null when no config is kept. */
    fun loadJsonObject(): JSONObject? {
        val context = AppContextHolder.getInstance().getContext()
        val file = File(context.filesDir, "navi_cloud_config.json")
        return if (file.isFile) JSONObject(file.readText()) else null
    }
}

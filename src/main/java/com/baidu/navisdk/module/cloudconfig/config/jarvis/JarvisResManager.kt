/*
 * Holds digital-man configuration. On first access, the singleton restores the last saved JSON
 * from JarvisConfigPref and parses recommended call entries, a duplex-setting flag and an
 * action-text map from it. requestDigitalCloudConfig pulls a bundle from AccountManager, stores
 * the used flag and passes the parsed config to saveConfig. saveConfig reparses only while calls
 * or actions are still empty, and it persists the raw JSON each time it gets an object. The
 * preferences keep only the raw string and the flag; the parsed values live in memory.
 */
package com.baidu.navisdk.module.cloudconfig.config.jarvis

import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import org.json.JSONException
import org.json.JSONObject

class JarvisResManager private constructor() {

    private val prefs: JarvisConfigPref = JarvisConfigPref.getInstance()
    private val actions: HashMap<String, String> = HashMap()
    private val recCalls: ArrayList<String> = ArrayList()
    private val digitalManUsedKey: String = "digital_man_used"
    private var duplexSettingSupport = false
    private val cloudConfigKey = "j_cloud_config"

    companion object {
        fun getInstance(): JarvisResManager {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance = JarvisResManager()
    }

    /**
     * Runs once, when SingletonHolder is first touched. A stored string that is not a JSON object
     * is logged and leaves the fields empty.
     */
    init {
        prefs.getString(cloudConfigKey, null)?.also {
            try {
                parseConfig(JSONObject(it))
            } catch (e: Exception) {
                LogModule.JARVIS.error("e:${e.localizedMessage}")
            }
        }
    }

    /**
     * Appends to recCalls and adds or overwrites keys in actions without clearing it, so repeated
     * calls merge into earlier values.
     */
    private fun parseConfig(jsonObject: JSONObject) {
        val recCallArray = jsonObject.optJSONArray("rec_call")
        if (recCallArray != null && recCallArray.length() != 0) {
            for (i in 0 until recCallArray.length()) {
                // Elements are added in array order, and duplicates are kept.
                val tel = recCallArray.optString(i)
                recCalls.add(tel)
            }
        }
        val duplex = jsonObject.optJSONObject("duplex")
        if (duplex != null) {
            val open = duplex.optBoolean("open", true)
            val askOpen = duplex.optBoolean("ask_open", false)
            // Without a "duplex" object, duplexSettingSupport keeps its previous value.
            duplexSettingSupport = duplex.optBoolean("duplex_setting_support", false)
        }
        val actionsJson = jsonObject.optJSONObject("actions")
        if (actionsJson != null) {
            val iterator = actionsJson.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val text = actionsJson.getString(key)
                actions[key] = text
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see any later appends or clears.
     */
    fun getRecCalls(): ArrayList<String> {
        return recCalls
    }

    fun saveConfig(jsonObject: JSONObject?) {
        if (LogModule.JARVIS.isInfoEnabled()) {
            LogModule.JARVIS.info("j_model_config,jsonObject:$jsonObject")
        }
        if (jsonObject != null) {
            // Once both collections hold data, new JSON is only persisted and the in-memory values
            // stay as first parsed. Only recCalls is cleared, so action keys from the old and new
            // config merge.
            if (recCalls.isEmpty() || actions.isEmpty()) {
                recCalls.clear()
                parseConfig(jsonObject)
            }
            prefs.putString(cloudConfigKey, jsonObject.toString())
        } else {
            // A null config overwrites the stored string with an empty one, but the in-memory
            // values are not reset.
            prefs.putString(cloudConfigKey, "")
        }
    }

    fun setDigitalManUsed(used: Boolean) {
        prefs.putBoolean(digitalManUsedKey, used)
    }

    fun isDigitalManUsed(): Boolean {
        return prefs.getBoolean(digitalManUsedKey, false)
    }

    fun isDuplexSettingSupport(): Boolean {
        return duplexSettingSupport
    }

    fun requestDigitalCloudConfig() {
        val bundle = AccountManager.getDigitalManBundle()
        if (LogModule.JARVIS.isDebugEnabled()) {
            LogModule.JARVIS.debug("BNJResManager", "requestDigitalCloudConfigFromBase bundle = $bundle")
        }
        if (bundle != null) {
            // Only an int of 1 counts as used; a missing key reads as 0, which means false.
            val used = bundle.getInt(digitalManUsedKey, 0) == 1
            setDigitalManUsed(used)

            try {
                // A missing config defaults to an empty string, which JSONObject rejects. In that
                // case only the used flag is saved and saveConfig is skipped.
                val digitalManConfig = bundle.getString("digital_man_config", "")
                val digitalManConfigJO = JSONObject(digitalManConfig)
                if (LogModule.JARVIS.isDebugEnabled()) {
                    LogModule.JARVIS.debug("BNJResManager", "requestCloudConfigFromBase: used = $used, digitalconfig = $digitalManConfigJO")
                }
                saveConfig(digitalManConfigJO)
            } catch (e: JSONException) {
                e.printStackTrace()
                LogUtil.e("BNJResManager", "requestDigitalCloudConfigFromBase exception = " + e.message)
            }
        }
    }
}

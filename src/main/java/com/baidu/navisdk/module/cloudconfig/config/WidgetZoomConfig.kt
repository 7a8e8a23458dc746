/*
 * Keeps per-UI-frame widget scale factors and a per-frame dimen-resolve-off flag, both parsed from
 * the "rg_widget_zoom_factor" array of a cloud config object. loadFromJson parses every frame
 * entry. parseZoomFactors replaces the flag map as a side effect, while the factor map is replaced
 * only when at least one frame yielded widgets. Setters and getters synchronize on the instance,
 * so a reader sees either the old map or the new one.
 */
package com.baidu.navisdk.module.cloudconfig.config

import com.baidu.navisdk.model.datastruct.ScaleFactors
import org.json.JSONArray
import org.json.JSONObject

class WidgetZoomConfig {

    private var dimenResolveOffs: HashMap<String, Boolean>? = null
    private var zoomFactors: HashMap<String, HashMap<String, ScaleFactors>>? = null

    private fun parseZoomFactors(jsonArray: JSONArray): HashMap<String, HashMap<String, ScaleFactors>> {
        val result = HashMap<String, HashMap<String, ScaleFactors>>(4, 1.0f)
        val dimenChangeMap = HashMap<String, Boolean>(4, 1.0f)
        val length = jsonArray.length()
        for (i in 0 until length) {
            val itemObj = jsonArray.optJSONObject(i) ?: continue
            val uiFrameName = itemObj.optString("name")
            // Entries without a name are skipped entirely, so they set neither factors nor a flag.
            if (uiFrameName.isNullOrEmpty()) continue
            val widgetsArray = itemObj.optJSONArray("widgets")
            if (widgetsArray != null) {
                val widgets = parseWidgets(widgetsArray)
                if (widgets.isNotEmpty()) {
                    result[uiFrameName] = widgets
                }
            }
            // Only the value 1 turns the flag on; a missing key or any other value gives false. A
            // frame without widgets still records its flag.
            val dimenResolveOff = itemObj.optInt("is_dimen_resolve_off", 0) == 1
            dimenChangeMap[uiFrameName] = dimenResolveOff
        }
        // The flag map is swapped even when result is empty and loadFromJson keeps the old zoom
        // factors.
        setDimenResolveOffMap(dimenChangeMap)
        return result
    }

    @Synchronized
    private fun setDimenResolveOffMap(dimenResolveOffs: HashMap<String, Boolean>) {
        this.dimenResolveOffs = dimenResolveOffs
    }

    @Synchronized
    fun isDimenResolveOff(uiFrameName: String): Boolean {
        return dimenResolveOffs?.get(uiFrameName) ?: false
    }

    private fun parseWidgets(jsonArray: JSONArray): HashMap<String, ScaleFactors> {
        val result = HashMap<String, ScaleFactors>(8, 1.0f)
        val length = jsonArray.length()
        for (i in 0 until length) {
            val itemObj = jsonArray.optJSONObject(i) ?: continue
            val name = itemObj.optString("widget_name")
            if (name.isNullOrEmpty()) continue
            // A missing factor defaults to 1.0, and a zero or negative one is reset to 1, e.g.
            // "land": -2 becomes 1f. A later duplicate widget_name overwrites the earlier one.
            var portFactor = itemObj.optDouble("port", 1.0).toFloat()
            var landFactor = itemObj.optDouble("land", 1.0).toFloat()
            if (portFactor <= 0) portFactor = 1f
            if (landFactor <= 0) landFactor = 1f
            result[name] = ScaleFactors(name, portFactor, landFactor)
        }
        return result
    }

    @Synchronized
    private fun setZoomFactors(zoomFactor: HashMap<String, HashMap<String, ScaleFactors>>) {
        zoomFactors = zoomFactor
    }

    @Synchronized
    fun getWidgets(uiFrameName: String): HashMap<String, ScaleFactors>? {
        // Hands out a shallow copy, so callers can't alter the stored map; the ScaleFactors values
        // are still shared. An empty or unknown frame yields null.
        zoomFactors?.get(uiFrameName)?.takeIf { it.isNotEmpty() }?.let {
            return HashMap(it)
        }
        return null
    }

    /**
     * getConfigs and getScaleMap return exactly what getWidgets returns, and isEnabled returns the
     * dimen-resolve-off flag.
     */
    fun getConfigs(uiFrameName: String) = getWidgets(uiFrameName)

    fun getScaleMap(uiFrameName: String) = getWidgets(uiFrameName)

    fun isEnabled(uiFrameName: String) = isDimenResolveOff(uiFrameName)

    fun loadFromJson(cloudConfigObj: JSONObject) {
        val zoomFactorsArray = cloudConfigObj.optJSONArray("rg_widget_zoom_factor")
        // Without the key, both stored maps stay as they were.
        if (zoomFactorsArray != null) {
            val zoomFactorResult = parseZoomFactors(zoomFactorsArray)
            if (zoomFactorResult.isNotEmpty()) {
                setZoomFactors(zoomFactorResult)
            }
        }
    }
}

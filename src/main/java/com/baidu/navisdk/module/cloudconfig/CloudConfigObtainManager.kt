/*
 * Sends a startup request for remote configuration. It first lets JarvisResManager process the
 * digital-man bundle, then asks the material API for the "navi_cloud_control" material with
 * parameters drawn from system, account and engine values. The callback takes the first material
 * with non-empty content, parses it into a JSONObject and passes it through onRequestResult, which
 * hands it to CloudConfigManager.loadFromJson.
 */
package com.baidu.navisdk.module.cloudconfig

import android.os.Bundle
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.material.MaterialApi
import com.baidu.navisdk.api.material.data.MaterialData
import com.baidu.navisdk.api.material.data.MaterialRefreshType
import com.baidu.navisdk.api.material.interfaces.MaterialCallbackBase
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.module.cloudconfig.config.jarvis.JarvisResManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Requests remote configuration at startup. The answer, the content of the "navi_cloud_control"
 * material, is applied to the configuration that CloudConfigManager and CloudConfig hold.
 */
class CloudConfigObtainManager {

    fun startRequest() {
        if (LogModule.INIT.isDebugEnabled()) {
            LogModule.INIT.debug(
                "AimeCloudConfigObtainManager",
                "navCloud startRequest"
            )
        }
        // requestDigitalCloudConfig runs synchronously, so the digital-man config is saved before
        // the material request below is even issued.
        JarvisResManager.getInstance().requestDigitalCloudConfig()

        // 云控请求
        val callback = object : MaterialCallbackBase() {
            override fun onMaterialResult(materials: MutableList<MaterialData>) {
                // A content that is not a JSON object answers with no configuration.
                val content = materials.firstOrNull { !it.content.isNullOrEmpty() }?.content
                val config = try {
                    content?.let { JSONObject(it) }
                } catch (e: JSONException) {
                    null
                }
                // A result is passed even when config is null; onRequestResult then returns
                // without calling CloudConfigManager.
                onRequestResult(CloudConfigResult(config))
            }
        }

        MaterialApi.getApi().request(
            callback,
            MaterialRefreshType.CONTAINER,
            "navi_cloud_control",
            buildRequestParams().toString()
        )
    }

    private fun buildRequestParams(): JSONObject {
        val materialRequestParams = JSONObject()

        materialRequestParams.put(
            "pcn",
            SystemInfo.getPcn()
        )
        // cityCode is sent only while FeatureSwitch is enabled, and the trailing empty string
        // leaves the value unchanged.
        if (FeatureSwitch.isEnabled()) {
            materialRequestParams.put(
                "cityCode",
                AccountManager.getCityCode().toString() + ""
            )
        }
        materialRequestParams.put("osv", "0")

        val bundle = Bundle()
        // The engine fills the bundle; polyphonic_sv is read as a double and truncated to an
        // integer string, so 3.7 is sent as "3".
        DefaultJniNavControl.sInstance.getConfigParamFromEngine(1, bundle)
        if (bundle.containsKey("polyphonic_sv")) {
            materialRequestParams.put(
                "polyphonic_sv", bundle.getDouble("polyphonic_sv")
                    .toInt().toString() + ""
            )
        }

        materialRequestParams.put("ab_test_tag", "")
        materialRequestParams.put("etag", "1")
        if (LogModule.INIT.isDebugEnabled()) {
            LogModule.INIT.debug(
                "AimeCloudConfigObtainManager", "materialRequestParams " + materialRequestParams
            )
        }
        return materialRequestParams
    }

    fun onRequestResult(result: CloudConfigResult?) {
        // A null result or a null config ends here, so CloudConfigManager is left untouched.
        val config = result?.config ?: return
        CloudConfigManager.getInstance().loadFromJson(config)
    }
}

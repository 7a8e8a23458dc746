/*
 * UI context of one page: it keeps its own lazy UI model center and ties itself to a logic frame
 * for logic models, funcs and services. It also runs api calls written as URIs, against either its
 * own api center or the logic context's. It registers with the frame on construction and
 * unregisters in clean, so the frame's execApi can reach this context's components only while it
 * lives.
 */
package com.baidu.navisdk.pageframe.ui

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModelStore
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.DataCenterLiteBizContext
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.data.ModelCenter
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.data.model.GlobalModel
import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.logicframe.LogicFunc
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.uiframe.state.UiStateContext
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONException
import org.json.JSONObject
import java.net.URI
import java.net.URISyntaxException

/**
 *
 * Des: 每个页面内UI上下文信息
 *
 */
open class PageUiContext(activity: Activity, bizName: String?, dataCenter: DataCenter, lLogicFrame: BNLogicFrame<*>) : UiStateContext(activity, bizName!!, dataCenter) {

    fun <T : GlobalModel> getGlobalModel(globalModelClz: Class<T>): T {
        return naviFramework.getGlobalModel(globalModelClz)
    }

    private val modelHub by lazy {
        ModelCenter<UiModel<out DataCenterLiteBizContext>>(ViewModelStore(),
                ModelCenter.ContextModelFactory(this))
    }

    /**
     * attachUi adds this context at the front of the frame's list, so the frame checks the newest
     * UI context first.
     */
    internal val logicFrame: BNLogicFrame<*> = lLogicFrame.also { it.attachUi(this) }

    override fun clean() {
        // Detached before the base clean, so the frame stops routing api names to this context.
        logicFrame.detachUi(this)
        super.clean()
        modelHub.clear()
    }

    fun <T : DataModel<out DataCenterBizContext>> getLogicModel(logicModelClz: Class<T>): T {
        return logicFrame.getLogicModel(logicModelClz)
    }

    open fun <T : UiModel<out DataCenterLiteBizContext>> getUiModel(uiModelClz: Class<T>): T {
        return modelHub.getModel(uiModelClz)
    }

    fun <T : UiModel<out DataCenterLiteBizContext>> getModelService(uiModelClz: Class<T>): T = getUiModel(uiModelClz)

    fun <T : DataModel<out DataCenterBizContext>> getModel(logicModelClz: Class<T>): T = getLogicModel(logicModelClz)

    fun execApi(apiUri: String?): ApiResult? {
        try {
            val uri = URI(apiUri)
            val scheme = uri.scheme
            val moduleName = uri.authority
            // The path after its leading slash must be a whole number; for example, /3 gives port
            // 3.
            val modulePort = uri.rawPath.substring(1).toInt()
            val params = uri.query
            val apiHandler = if ("ui" == scheme) {
                getApiCenter().getApiHandler(moduleName)
            } else {
                logicFrame.context.getApiCenter().getApiHandler(moduleName)
            }
            val apiRequest = apiHandler.getRequest(modulePort)
            if (TextUtils.isEmpty(params)) {
                return apiRequest.execute()
            }

            // 取第一个 '=' 之后的 JSON 参数串
            val jsonStr = Regex("=").split(params, 2).toTypedArray()[1].trim { it <= ' ' }
            // jsonStr is the trimmed text after the first '=' of the decoded query, so the
            // parameter name before it is ignored; an empty value runs the request with no
            // parameters.
            if (TextUtils.isEmpty(jsonStr)) {
                return apiRequest.execute()
            }

            val jsonObject = JSONObject(jsonStr)
            val keyIter = jsonObject.keys()

            // Each top-level key of the JSON object becomes a request parameter, with its value as
            // parsed.
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                val value = jsonObject.opt(key)

                apiRequest.putParam(key, value)
            }

            return apiRequest.execute()
        } catch (e: URISyntaxException) {
            LogModule.PRO_NAV.logError("execApi fail : " + e.localizedMessage)
        } catch (e: JSONException) {
            LogModule.PRO_NAV.logError("execApi fail : " + e.localizedMessage)
        }
        // Bad URI syntax or bad JSON is logged and ends in null instead of a result.
        return null
    }

    fun <T : LogicFunc<*>> getLogicFunc(tag: String): T {
        return logicFrame.getFunc<T>(tag) as T
    }

    fun <T : LogicService<*>> getLogicService(tag: String): T {
        return logicFrame.getService<T>(tag) as T
    }

    /** The page's model of [modelClz]: a UI model, or else a logic model. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getViewModel(modelClz: Class<T>): T =
        if (UiModel::class.java.isAssignableFrom(modelClz)) {
            // Any class assignable to UiModel goes to the UI model center; every other class is
            // treated as a logic model and fetched through the logic frame.
            getUiModel(modelClz as Class<UiModel<DataCenterLiteBizContext>>) as T
        } else {
            getLogicModel(modelClz as Class<DataModel<DataCenterBizContext>>) as T
        }
}

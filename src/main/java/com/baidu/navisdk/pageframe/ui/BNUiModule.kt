package com.baidu.navisdk.pageframe.ui

import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.uiframe.state.UiStateModule
import com.baidu.navisdk.util.common.LogModule

abstract class BNUiModule<Context : PageUiContext>(context: Context) : UiStateModule(context), ApiHandler {

    protected open fun onSizeChanged() {}

    /**
     * BNUiModuleGroup calls this only while the module's lifecycle is at least CREATED.
     */
    fun notifySizeChanged() {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log(tag, "sizeChanged!")
        }
        onSizeChanged()
    }

    /**
     * Returns null by default; subclasses may override to expose their views.
     */
    override fun getViews(): Array<View?>? {
        return null
    }

    override fun handleApi(request: ApiRequest): ApiResult? = onApi(request)

    /** Once created, the module answers the requests of the page's api center under its name. */
    override fun create() {
        if (isCreated) return
        super.create()
        context.registerApi(getComponentName(), this)
    }

    override fun destroy() {
        if (!isCreated) return
        super.destroy()
        context.unregisterApi(getComponentName())
    }

    /** A request of the page's api center to this module. */
    open fun onApi(api: ApiRequest): ApiResult? = null
}

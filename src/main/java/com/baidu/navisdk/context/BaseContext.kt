/*
 * Shared base for navigation contexts: subclasses supply services, the application Context and an
 * inflater, and this class builds resource helpers on top. Drawables, inflated views and strings
 * are first asked of ui_adapter_service and fall back to the application resources or a
 * LayoutInflater when it is absent or returns null. Toasts are shown on the main thread, posted
 * through WorkerCenter when requested from another thread.
 */
package com.baidu.navisdk.context

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.baidu.navisdk.context.support.preference.PrefixedPreferences
import com.baidu.navisdk.context.support.service.ServiceLocator.ServiceProducer
import com.baidu.navisdk.network.NetworkService
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PerformanceMonitor
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * BNContext相关的基础类
 *
 */
abstract class BaseContext {

    abstract val layoutInflater: LayoutInflaterWrapper

    private val onLine by lazy { "onsdk" }
    private val network by lazy { getService<NetworkService?>("network") }
    /**
     * Looked up through getService on every read, not cached; uiAdapter and performanceMonitor
     * behave the same way.
     */
    open val preferenceService: PrefixedPreferences?
        get() = getService("preference_service")
    open val uiAdapter: ScaledViewFactory?
        get() = getService("ui_adapter_service")

    protected open val performanceMonitor: PerformanceMonitor?
        get() {
            return getService("performance_monitor_service")
        }

    abstract fun <T> getService(name: String): T?

    open fun clean() {
        // Base cleanup only destroys the UI adapter, if one is registered.
        uiAdapter?.onDestroy()
    }

    // 主线程使用系统LayoutInflater，其他线程使用自带的LayoutInflaterWrapper
    private fun inflateWithContext(resId: Int, root: ViewGroup?, attachToRoot: Boolean): View {
        return (if (isMainThread) LayoutInflater.from(applicationContext) else layoutInflater)
            .inflate(resId, root, attachToRoot)
    }

    fun getDrawable(resId: Int): Drawable? {
        uiAdapter?.getDrawable(resId)?.let {
            return it
        }

        // Any exception from the resource lookup, such as an unknown id, is logged and turned into
        // null.
        return try {
            ResourcesCompat.getDrawable(applicationContext.resources, resId, null)
        } catch (e: Exception) {
            if (LogModule.COMMON.isErrorEnabled()) {
                LogModule.COMMON.error("find drawable res $resId exception!")
            }
            null
        }
    }

    fun inflateView(resId: Int, root: ViewGroup?, attachToRoot: Boolean): View {
        // Same as the tagged overload with a null tag.
        return inflateView(resId, root, attachToRoot, null)
    }

    fun inflateView(resId: Int, root: ViewGroup?, attachToRoot: Boolean, tag: String?): View {
        val adapter = uiAdapter
        if (adapter != null) {
            // A null result from the adapter falls through to normal inflation, so the adapter can
            // decline single layouts.
            val view = adapter.inflate(applicationContext, resId, root, attachToRoot, tag)
            if (view != null) {
                return view
            }
        }
        return inflateWithContext(resId, root, attachToRoot)
    }

    val isMainThread: Boolean
        get() = Looper.getMainLooper() == Looper.myLooper()

    fun getString(resId: Int): String {
        uiAdapter?.getString3(resId)?.let {
            return it
        }
        // Returns an empty string only when resources is null; an unknown id still throws from
        // getString.
        return applicationContext.resources?.getString(resId) ?: ""
    }

    open fun showDebugToast(msg: String?) {
        if (isMainThread) {
            TipTool.onCreateDebugToast(applicationContext, msg)
        } else {
            // Off the main thread the toast is posted there, and applicationContext is read when
            // the task runs.
            WorkerCenter.postMainThread(object : LiteWorkerTask("BNContext-showDebugToast") {
                override fun run() {
                    TipTool.onCreateDebugToast(applicationContext, msg)
                }
            })
        }
    }

    open fun showToast(msg: String?) {
        if (isMainThread) {
            TipTool.onCreateToastDialog2(applicationContext, msg)
        } else {
            WorkerCenter.postMainThread(object : LiteWorkerTask("BNContext-showToast") {
                override fun run() {
                    TipTool.onCreateToastDialog2(applicationContext, msg)
                }
            })
        }
    }

    abstract fun <T> registerService(
        name: String,
        clazz: Class<T>,
        producer: ServiceProducer<T>
    )

    abstract fun recordStart(vararg event: String)

    abstract val applicationContext: Context

    abstract fun recordEnd(vararg event: String)

    fun finishTrace(vararg event: String) = recordEnd(*event)

    /**
     * 依次尝试常用的系统包前缀来创建View
     */
    class LayoutInflaterWrapper(context: Context?) :
        LayoutInflater(context) {
        // Clones stay wrappers so views inflated through them keep the prefix lookup.
        override fun cloneInContext(newContext: Context): LayoutInflater {
            return LayoutInflaterWrapper(newContext)
        }

        @Throws(ClassNotFoundException::class)
        override fun onCreateView(name: String, attrs: AttributeSet): View {
            // Each prefix is tried in order and a ClassNotFoundException just moves on; e.g.
            // WebView fails under android.widget. and is built as android.webkit.WebView. Names
            // matching none fall to the base onCreateView, which tries android.view.
            for (prefix in viewPackagePrefixes) {
                try {
                    val view = createView(name, prefix, attrs)
                    if (view != null) {
                        return view
                    }
                } catch (ignored: ClassNotFoundException) {
                }
            }
            return super.onCreateView(name, attrs)
        }

        companion object {
            private val viewPackagePrefixes = arrayOf(
                "android.widget.",
                "android.webkit.",
                "android.app."
            )
        }
    }
}

/*
 * Holds one process-wide context. getOrCreate builds it once under a lock, bases it on the
 * application context, and registers a lazy UiStyleManager producer. After construction, the
 * context listens for mode events on MessageCenter. Each matching event goes through applyStyle,
 * which updates the day flag, the inflater, the ViewUtils style and the ui adapter. applyStyle
 * then posts StyleListener callbacks to the main thread from a copy of the listener list. Global
 * models come from a lazily built ModelCenter. clean unregisters the listener, destroys the
 * adapter and empties both lists.
 */
package com.baidu.navisdk.framework

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.context.ChainedContext
import com.baidu.navisdk.context.support.service.ServiceLocator
import com.baidu.navisdk.framework.data.ModelCenter
import com.baidu.navisdk.framework.data.model.GlobalModel
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.ModeEvent
import com.baidu.navisdk.framework.message.bean.ModeMessage
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.adapter.base.ScreenScaleCalculator
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.style.BNInflaterFactory

/**
 * Navi 模块的全局入口，全局的 Application 也可使用此获取服务，具备全局特色，使用时需要关注内存泄漏
 */
class NaviFrameworkContext private constructor() : ChainedContext() {
    private val observers = ArrayList<Any>()
    /**
     * Read and cleared only while holding its own monitor.
     */
    private val styleListeners = ArrayList<StyleListener>()
    /**
     * First set in initialize, then overwritten on every getOrCreate call that passes an Activity.
     * The UiStyleManager producer reads it when it runs, so it uses the orientation current at
     * that moment.
     */
    var orientation: Int =
        Configuration.ORIENTATION_PORTRAIT      // 标记竖屏还是横屏
        private set

    /**
     * Delegates to the shared ModelCenter, which is built on the first call.
     */
    fun <T : GlobalModel> getGlobalModel(globalModelClz: Class<T>): T {
        return dataCenter.getModel(globalModelClz)
    }

    /**
     * Uses its own ViewModelStore and a factory bound to this context.
     */
    private val dataCenter: ModelCenter<GlobalModel> by lazy {
        ModelCenter(
            ViewModelStore(),
            ModelCenter.ContextModelFactory(this)
        )
    }

    /**
     * The message listener is unregistered before the adapter and the lists are torn down.
     */
    override fun clean() {
        MessageCenter.getInstance().unregister(messageListener)
        uiAdapter?.onDestroy()
        synchronized(observers, {
            observers.clear()
        })
        synchronized(styleListeners, {
            styleListeners.clear()
        })
        super.clean()
    }

    companion object {
        @Volatile
        private var instance: NaviFrameworkContext? = null
        private val lock = Any()
        /**
         * Uses double-checked locking on the volatile instance. The first null test skips the lock
         * once the instance exists, and the second test inside the lock stops two threads from
         * both building it. The instance is assigned only after initialize and service
         * registration finish, so other threads never see a half-built context.
         */
        fun getOrCreate(ctx: Context): NaviFrameworkContext {
            instance ?: synchronized(lock) {
                instance ?: NaviFrameworkContext().also {
                    // Only the application context is wrapped, so the singleton does not hold the
                    // caller's activity.
                    val bc = AppContext2.create(ctx.applicationContext)
                    it.initialize(bc)
                    it.registerService(
                        "ui_adapter_service",
                        UiStyleManager::class.java,
                        object : ServiceLocator.ServiceProducer<UiStyleManager> {
                            // Runs when the service is produced. It reads the "default" adapter
                            // configs and enabled flag from cloud config at that time and uses the
                            // current orientation.
                            override fun produce(context: BaseContext): UiStyleManager {
                                val defaultConfigs =
                                    CloudConfigManager.getInstance().adapterConfig.getConfigs("default")
                                val defaultEnabled =
                                    CloudConfigManager.getInstance().adapterConfig.isEnabled("default")
                                return UiStyleManager.create(
                                    it, it.orientation, ScreenScaleCalculator(
                                        it.applicationContext,
                                        it.orientation,
                                        true,
                                        Pair(1f, 1f)
                                    ), defaultConfigs, defaultEnabled
                                )
                            }
                        })
                    instance = it
                }
            }
            // A non-Activity context leaves the orientation as it was.
            if (ctx is Activity) {
                ctx.resources?.configuration?.also {
                    instance?.orientation = it.orientation
                }
            }
            // Not null here, because either it was already set or the locked block just assigned
            // it.
            return instance!!
        }
    }

    /**
     * Called once from getOrCreate. Orientation falls back to portrait when resources or
     * configuration are missing.
     */
    fun initialize(base: BaseContext) {
        setBaseContext(base)
        orientation = applicationContext.resources?.configuration?.orientation
            ?: Configuration.ORIENTATION_PORTRAIT
        MessageCenter.getInstance().register(messageListener, ModeEvent::class.java)
        isDayStyle = ViewUtils.isDayStyle()
        val style: String = ViewUtils.getStyleType()
    }

    // 监听导航模块日夜切换消息，决定是否响应模式切换
    private val messageListener = object : MessageCenter.MessageListener {
        // Only type 1 acts. A ModeEvent passes its style name directly, and a ModeMessage maps its
        // day flag to "DAY" or "NIGHT". Any other object is ignored.
        override fun onEvent(obj: Any?) {
            when (obj) {
                is ModeEvent -> {
                    if (obj.getType() == 1) {
                        applyStyle(obj.getStyle())
                    }
                }

                is ModeMessage -> {
                    if (obj.getType() == 1) {
                        applyDayMode(obj.isDay())
                    }
                }
            }
        }
    }

    private fun applyDayMode(isDay: Boolean) {
        applyStyle(if (isDay) "DAY" else "NIGHT")
    }

    private var isDayStyle = true

    /**
     * Example: "DAY" sets isDayStyle true, calls updateStyle(false) and setDayMode(true). Any
     * style other than "DAY" or "NIGHT" marks night for the inflater but leaves the adapter's day
     * mode unchanged, and it is still passed to setStyleType.
     */
    private fun applyStyle(style: String) {
        this.isDayStyle = style == "DAY"
        BNInflaterFactory.getInstance().updateStyle(!isDayStyle)
        // 皮肤可能有变
        ViewUtils.setStyleType(style)
        if (style == "DAY") {
            uiAdapter?.setDayMode(true)
        } else if (style == "NIGHT") {
            uiAdapter?.setDayMode(false)
        }
        uiAdapter?.setStyleType(style)

        // Working on a copy lets the list change while callbacks are pending. A listener removed
        // after this point is still notified.
        val listeners = snapshotListeners()
        if (listeners.isNullOrEmpty()) {
            return
        }
        // Callbacks run later on the main looper, whatever thread delivered the event.
        mainHandler.post {
            listeners.forEach {
                if (it is StyleListener) {
                    it.onStyleChanged(style)
                }
            }
        }

    }

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Returns null for an empty list, so applyStyle posts nothing.
     */
    private fun snapshotListeners(): Array<Any?>? {
        var listeners: Array<Any?>? = null
        synchronized(styleListeners, {
            if (styleListeners.isNotEmpty()) {
                listeners = styleListeners.toArray()
            }
        })
        return listeners
    }

    interface StyleListener {
        fun onStyleChanged(style: String)
    }
}

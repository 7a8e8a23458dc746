/*
 * Hands out ViewModels from a given ViewModelStore, each under a string key or under a default key
 * built from the class name. Each model is reset once, on its first handout, through an isActive
 * flag that is checked and cleared under a lock. ContextModelFactory creates the models: only
 * ContextModel subclasses, built with their no-argument constructor and given the context that the
 * factory holds weakly. Clearing the center clears the whole store.
 */
package com.baidu.navisdk.framework.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.data.model.BaseModel
import com.baidu.navisdk.framework.data.model.ContextModel
import com.baidu.navisdk.framework.data.model.Resettable
import com.baidu.navisdk.util.common.LogModule
import java.lang.ref.WeakReference

internal class ModelCenter<T : BaseModel>(private val store: ViewModelStore, factory: ViewModelProvider.Factory) {
    private val provider: ViewModelProvider
    private val lock = Any()

    init {
        provider = ViewModelProvider(store, factory)
    }

    fun <VM : T> getModelForKey(key: String, modelClass: Class<VM>): VM {
        val model: VM
        val isActive: Boolean
        synchronized(lock) {
            model = provider.get(key, modelClass)
            // The flag is read and cleared in the same locked block, so when two threads ask at
            // once, only one of them sees true and runs the reset.
            isActive = model.isActive
            model.isActive = false
        }
        // A model handed out for the first time is reset once
        if (isActive && model is Resettable) {
            // The reset runs outside the lock, so a slow reset does not block other lookups.
            model.reset()
        }
        return model
    }

    fun <VM : T> getModel(modelClass: Class<VM>): VM {
        val canonicalName = modelClass.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // For class a.b.Foo the key is "BNModelCenter.DefaultKey:a.b.Foo", so every getModel call
        // for one class shares one instance.
        return getModelForKey("BNModelCenter.DefaultKey:$canonicalName", modelClass)
    }

    fun clear() {
        synchronized(lock) {
            // Clearing the store calls onCleared on every model in it, which in BaseModel also
            // clears that model's own DataCenter.
            store.clear()
        }
    }

    internal class ContextModelFactory<Context : BaseContext>(context: Context) : ViewModelProvider.Factory {
        /**
         * A weak reference keeps the factory from holding the context alive; once the context is
         * collected, models created after that get null from setContext.
         */
        private val contextRef: WeakReference<Context>

        init {
            contextRef = WeakReference(context)
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (ContextModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // Needs an accessible no-argument constructor; any failure is logged and
                    // rethrown wrapped in a RuntimeException.
                    val model = modelClass.newInstance()
                    (model as ContextModel<BaseContext>).setContext(contextRef.get())
                    return model
                } catch (e: Exception) {
                    val log = LogModule.PRO_NAV
                    if (log.isEnabled) {
                        log.error("Cannot create an instance of $modelClass", e)
                    }
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            throw IllegalArgumentException("${modelClass.canonicalName} must BNContextM subclass")
        }
    }
}

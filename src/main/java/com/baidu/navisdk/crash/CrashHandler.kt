/*
 * Decides whether an uncaught throwable is swallowed or rethrown, through a lazily created
 * singleton that delegates the decision to a CrashRuleMatcher. setup gives the matcher its storage
 * context and registers the callback, and updateRules feeds it rules. On a rule hit, the throwable
 * is suppressed and the rule id is reported to the callback. When no rule matches, or when
 * matching itself throws, the original throwable is rethrown to the caller.
 */
package com.baidu.navisdk.crash

import android.content.Context
import com.baidu.navisdk.interfaces.CrashCallback
import org.json.JSONObject
import java.lang.ref.WeakReference

class CrashHandler private constructor() {
    private val ruleMatcher: CrashRuleMatcher = CrashRuleMatcher()

    /**
     * Held weakly so the handler does not keep the callback alive; a collected callback just means
     * the hit goes unreported.
     */
    private var callbackRef: WeakReference<CrashCallback?>? = null

    fun uncaughtException(thread: Thread, e: Throwable) {
        // Starts as true so any failure inside matching or the callback still leads to rethrowing
        // e.
        var shouldBlock = true
        try {
            val result = ruleMatcher.match(thread, e)
            shouldBlock = result.first
            val code = result.second
            if (!shouldBlock) {
                val callback = callbackRef?.get()
                // Only reached for a matched rule, so code is that rule's id rather than -1.
                callback?.onCrash("30.0.30.1735", code.toString())
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        if (!shouldBlock) return
        throw e
    }

    fun setup(context: Context?, callback: CrashCallback?) {
        ruleMatcher.setContext(context)
        callbackRef = if (callback != null) WeakReference<CrashCallback?>(callback) else null
    }

    fun updateRules(json: JSONObject?) {
        ruleMatcher.updateRules(json)
    }

    companion object {
        val instance: CrashHandler by lazy { CrashHandler() }

        @JvmStatic
        fun getLazyInstance(): CrashHandler = instance
    }
}

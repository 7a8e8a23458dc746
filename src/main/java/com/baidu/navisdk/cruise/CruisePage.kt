package com.baidu.navisdk.cruise

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.CruiseLogicFrame
import com.baidu.navisdk.pageframe.ui.BNUiFrame
import com.baidu.navisdk.uiframe.state.UiStateContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 巡航页面基类: a cruise page that its host drives through the page callbacks. The logic frame
 * and then the UI frame are made when the page is attached, the UI frame builds its views in
 * [onCreateView], and both frames follow start, resume, pause, stop and destroy.
 */
abstract class CruisePage<U : BNUiFrame, L : CruiseLogicFrame<*>> {

    protected abstract fun createLogicFrame(): L?

    protected abstract fun createUiFrame(): U?

    var logicFrame: L? = null
        private set

    var uiFrame: U? = null
        private set

    /** The logic context of the page, once it is attached. */
    val bizContext: CruiseContext?
        get() = logicFrame?.context

    /** The UI context of the page, once it is attached. */
    val uiContext: UiStateContext?
        get() = uiFrame?.uiContext

    abstract fun setActivity(activity: Activity?)

    abstract fun onBackground()

    abstract fun onForeground()

    /** The logic frame is made and created first, because the UI context is built from it. */
    open fun onAttach(activity: Context?, savedInstanceState: Bundle?) {
        if (LogModule.CRUISE.isEnabled()) {
            LogModule.CRUISE.debug(TAG, "onAttach")
        }
        val logic = createLogicFrame()
        logicFrame = logic
        logic?.create()
        uiFrame = createUiFrame()
    }

    /** The UI frame builds its views into the root view it was given; nothing is returned. */
    open fun onCreateView(activity: Activity?, savedInstanceState: Bundle?, view: View?): View? {
        uiFrame?.create()
        return null
    }

    open fun onStart() {
        logicFrame?.start()
        uiFrame?.start()
    }

    open fun onResume() {
        logicFrame?.resume()
        uiFrame?.resume()
    }

    open fun onPause() {
        uiFrame?.pause()
        logicFrame?.pause()
    }

    open fun onStop() {
        uiFrame?.stop()
        logicFrame?.stop()
    }

    /** The UI frame goes before the logic frame whose services it uses. */
    open fun onDestroy() {
        uiFrame?.destroy()
        logicFrame?.destroy()
        uiFrame = null
        logicFrame = null
    }

    open fun onConfigurationChanged(newConfig: Configuration?) {
        if (LogModule.CRUISE.isEnabled()) {
            LogModule.CRUISE.debug(TAG, "onConfigurationChanged: $newConfig")
        }
    }

    /** The page itself does not consume the back key; a page that does returns true. */
    open fun onBackPressed(): Boolean {
        return false
    }

    private companion object {
        const val TAG = "CruisePage"
    }
}

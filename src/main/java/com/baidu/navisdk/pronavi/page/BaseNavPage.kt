/*
 * This base class for navigation pages owns one logic frame and a deque of UI frames, whose first
 * element is the foreground frame. onCreate builds the logic frame and the initial UI frame, and
 * onCreateView then creates that UI frame, so onCreate must run first. Start and resume reach only
 * the stack head, while pause, stop and destroy reach every stacked frame and then the logic
 * frame. switchUiFrame pushes a new foreground, and switchMainUiFrame pops back to the first
 * full-screen frame. Both pass the new foreground only the params that differ from the old one.
 */
package com.baidu.navisdk.pronavi.page

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.DataCenterLiteBizContext
import com.baidu.navisdk.framework.interfaces.PageLifecycle
import com.baidu.navisdk.logicframe.LogicFrame
import com.baidu.navisdk.pageframe.PageFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.util.common.LogModule

private const val TAG = "AbsBNPage"

abstract class BaseNavPage<U : RGUiFrame<*>, L : LogicFrame<*>> : PageLifecycle {
    /**
     * Called once from onCreate. A null result leaves the stack empty and makes onCreateView throw
     * on its !!.
     */
    protected abstract fun createUiFrame(): U?
    protected abstract fun createLogicFrame(): L?

    private var uiFrame: U? = null
    /**
     * Set in onCreate. createLogicFrame must return non-null there, or the !! on the next step
     * throws.
     */
    private var logicFrame: L? = null

    private var activity: Activity? = null

    private val params by lazy(ArrayMapFactory)

    /**
     * Each call builds a new empty anonymous PageFrame; pageFrame caches the first one.
     */
    private fun pageFrameOf(): PageFrame {
        return object : PageFrame() {

        }
    }

    /**
     * 页面相关的 [PageFrame].
     */
    protected val pageFrame by lazy(::pageFrameOf)

    /**
     * [RGUiFrame] 的栈, 首元素为当前前台.
     */
    protected val frameStack by lazy(FrameStackFactory)

    /**
     * Requires onCreate to have set uiFrame. It only creates the frame and always returns null.
     */
    override fun onCreateView(activity: Activity?, savedInstanceState: Bundle?, rootView: View?): View? {
        uiFrame!!.create()
        return null
    }

    override fun onCreate(context: Context?, savedInstanceState: Bundle?) {
        // The cast throws when context is null or not an Activity.
        this.activity = context as Activity
        val logic = createLogicFrame()
        logicFrame = logic
        logic!!.create()
        val ui = createUiFrame()
        uiFrame = ui
        // The initial frame is only pushed here. It is started and resumed later through onStart
        // and onResume on the stack head.
        if (ui != null) {
            frameStack.add(ui)
        }
    }

    /**
     * Example: old {a=1,b=2}, new {a=1,b=3,c=4}. b differs, so it is transferred and removed from
     * the clone. c is new, so it is transferred. a is equal, so it is skipped but stays in the
     * clone. The result is handleNaviMapFun({b=3,c=4}, {a=1}).
     */
    private fun transferFrameState(old: RGUiFrame<*>?, new: RGUiFrame<*>?) {
        new ?: return
        // With no old frame, or when new can't background, new gets all its own params and null.
        if (old == null || !new.canBackground()) { // 没有老前台或新前台不可后台时使用新前台当前状态
            new.handleNaviMapFun(new.getAllParams(), null)
            return
        }
        val oldNaviMapStates: MutableMap<String, Any> = old.getAllParams()
        val newNaviMapStates: MutableMap<String, Any> = new.getAllParams()
        val transferStates = HashMap<String, Any>(8, 1.0f)
        // The copy keeps removals off the old frame's map. It is null when old has no params.
        val clonedOldStates = if (oldNaviMapStates.isNotEmpty())
            HashMap(oldNaviMapStates) else null
        newNaviMapStates.forEach {
            if (clonedOldStates?.containsKey(it.key) == true) {
                if (clonedOldStates[it.key] != it.value) {
                    transferStates[it.key] = it.value
                    clonedOldStates.remove(it.key)
                } // 相等不需要合并
                // 不同的取 new 的, 相同的跳过
            } else {
                transferStates[it.key] = it.value
            }
            // 不存在的加入到新列表
        }
        new.handleNaviMapFun(transferStates, clonedOldStates)
    }

    /**
     * 切换到 [newUiFrame].
     */
    protected fun switchUiFrame(layerId: Int, newUiFrame: RGUiFrame<*>) {
        val oldUiFrameState = frameStack.firstOrNull()
        // 旧前台处理
        oldUiFrameState?.onHideBefore4SwitchUiFrame(newUiFrame)
        // 新前台处理
        newUiFrame.onShowBefore4SwitchUiFrame(oldUiFrameState)

        // 旧前台处理
        oldUiFrameState?.onHide4SwitchUiFrame(newUiFrame)
        // The old frame is paused before the new one is created, started and resumed.
        oldUiFrameState?.pause()
        // 新前台处理
        newUiFrame.onShow4SwitchUiFrame(oldUiFrameState)
        newUiFrame.create()
        newUiFrame.start()
        newUiFrame.resume()
        // 切换 stack 顶部元素
        frameStack.addFirst(newUiFrame)
        // 状态同步
        transferFrameState(oldUiFrameState, newUiFrame)
        // 旧前台处理
        oldUiFrameState?.stop()
        oldUiFrameState?.onHideAfter4SwitchUiFrame(newUiFrame)
        // 状态移除/销毁流程
        if (oldUiFrameState != null && !oldUiFrameState.isFullScreen()) {
            oldUiFrameState.destroy()
            frameStack.remove(oldUiFrameState)
        }

        // 新前台处理
        newUiFrame.onShowAfter4SwitchUiFrame(oldUiFrameState)
    }


    override open fun onResume() {
        // Only the head resumes, yet onPause pauses every stacked frame, including hidden
        // full-screen ones.
        frameStack.firstOrNull()?.resume()
        logicFrame?.resume()
    }

    override open fun onPause() {
        for (layer in frameStack) layer.pause()
        logicFrame?.pause()
    }


    override open fun onStart() {
        frameStack.firstOrNull()?.start()
        logicFrame?.start()
    }

    override open fun onStop() {
        // Stacked frames get stopByPage here, not the stop used when switching.
        for (layer in frameStack) layer.stopByPage()
        logicFrame?.stop()
    }


    override open fun onDestroy() {
        // Frames are destroyed but the stack itself is not cleared.
        for (layer in frameStack) layer.destroy()
        logicFrame?.destroy()
    }

    protected fun switchMainUiFrame() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "switchMainUiFrame: ")
        }
        val oldUiFrameState = frameStack.firstOrNull()
        // A full-screen foreground is never popped. On an empty stack the next removeFirst throws
        // NoSuchElementException.
        if (oldUiFrameState?.isFullScreen() == true) return
        frameStack.removeFirst()
        // This is the first full-screen frame left. When none remains, every newMainUiFrame call
        // is skipped and the stack ends empty.
        val newMainUiFrame = frameStack.firstOrNull {
            it.isFullScreen()
        }
        oldUiFrameState?.onHideBefore4SwitchUiFrame(newMainUiFrame)
        newMainUiFrame?.onShowBefore4SwitchUiFrame(oldUiFrameState)

        oldUiFrameState?.onHide4SwitchUiFrame(newMainUiFrame)
        // A frame being popped gets pauseOnRemove instead of pause.
        oldUiFrameState?.pauseOnRemove()
        newMainUiFrame?.onShow4SwitchUiFrame(oldUiFrameState)
        newMainUiFrame?.start()
        newMainUiFrame?.resume()

        // 状态同步
        transferFrameState(oldUiFrameState, newMainUiFrame)
        oldUiFrameState?.stop()
        oldUiFrameState?.onHideAfter4SwitchUiFrame(newMainUiFrame)
        oldUiFrameState?.destroy()
        newMainUiFrame?.onShowAfter4SwitchUiFrame(oldUiFrameState)
        // 销毁栈中其余的 RGUiFrame, 只保留新的主 UI
        frameStack.forEach {
            if (it !== newMainUiFrame) it.destroy()
        }
        frameStack.clear()
        newMainUiFrame?.also(frameStack::add)
    }

    /**
     * 判断当前前台的 UI 是否为 [name].
     */
    protected fun isCurrentFrame(name: String): Boolean {
        val currentFrame = frameStack.firstOrNull()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "isCurShowedUiFrame: $name, ${currentFrame?.getFrameName()}")
        }
        // Returns false on an empty stack, since null never equals name.
        return currentFrame?.getFrameName() == name
    }

    fun setFramesVisible(visible: Boolean) {
        // This affects every stacked frame, not just the foreground.
        frameStack.forEach { it.setStatusVisible(visible) }
    }

    open val isCurrentFrameActive: Boolean
        get() = frameStack.firstOrNull()?.isActive() ?: false

    fun getActivity(): Activity? {
        return activity
    }

    open fun getLogicFunc(): DataCenterBizContext? {
        return logicFrame?.context
    }
    fun getLogicFrame(): L? {
        return logicFrame
    }

    open fun getUiController(): DataCenterLiteBizContext? {
        // uiFrame is the frame from createUiFrame and stays that frame after switches, so it may
        // not be the current head.
        return uiFrame?.uiContext
    }

    fun getUiFrame(): U? {
        return uiFrame
    }

    fun onConfigurationChanged(newConfig: Configuration, rootView: ViewGroup) {
        frameStack.firstOrNull()?.onConfigurationChanged(newConfig, rootView)
        // Only the head gets the root view. Hidden frames get the configuration alone.
        dispatchConfigToHidden(newConfig)
    }

    private fun dispatchConfigToHidden(newConfig: Configuration) {
        val firstUi = frameStack.firstOrNull()
        frameStack.forEach {
            // This compares with equals, unlike the identity check used in switchMainUiFrame.
            if (firstUi != it) {
                // Each hidden frame is told it is hidden, with a null target, before it receives
                // the new configuration.
                it.onHide4SwitchUiFrame(null)
                it.onConfigChanged(newConfig)
            }
        }
    }
}

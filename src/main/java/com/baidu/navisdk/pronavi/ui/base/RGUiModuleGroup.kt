package com.baidu.navisdk.pronavi.ui.base

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.module.pronavi.msg.MessageEvent
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.uiframe.UiModule

/**
 * A component of the navigation page that holds components. Like [RGUiComponent] it builds its
 * view into its container and registers under its component name in the page's api center when
 * created; its components then build their views inside its view and follow its lifecycle. The
 * frame's root group is one of these.
 */
@Suppress("UNCHECKED_CAST")
abstract class RGUiModuleGroup<C : PageUiContext>(context: C, view: View? = null) :
    RGUiStateModuleGroup<C>(context, view), ApiHandler {

    override val context: C
        get() = super.context as C

    val mContext: C
        get() = context

    override fun getUiContext(): C = context

    /** The context for the components added to this group. */
    fun getModuleContext(): C = context

    fun activityContext(): C = context

    val container: ViewGroup?
        get() = containerView

    /** The orientation of the page's configuration. */
    val mode: Int
        get() = orientation

    /** The container a panel group lays its panel into, when it keeps one. */
    var panelContainer: ViewGroup? = null

    private var visible = true

    //region names
    override fun getComponentName(): String = getName()

    override fun getName(): String = getModuleName()

    /** The end of the name chain (getName → getModuleName → getGroupName): the class's name. */
    override fun getGroupName(): String = javaClass.simpleName

    open fun getViewName(): String = getComponentName()
    //endregion

    /** The component added under [name] to this group, or null. */
    fun <T> findComponent(name: String): T? = modules[name] as? T

    fun <T : UiModule<*>> getComponent(name: String): T? = findComponent(name)

    fun isIcarMode(): Boolean = DeviceUtils.isICarMode()

    //region views: each spelling hands on to the next, the last to the container id lookup
    override fun getContainerView(index: Int, parentView: View?): ViewGroup? = findContainer(index, parentView)

    override fun findContainer(type: Int, root: View?): ViewGroup? = findContainerView(type, root)

    open fun findContainerView(viewResId: Int, parent: View?): ViewGroup? = createContainerView(viewResId, parent)

    override fun createContainerView(viewId: Int, parent: View?): ViewGroup? = createRootView(viewId, parent)

    open fun createRootView(orientation: Int, parentView: View?): ViewGroup? = onCreateContainerView(orientation, parentView)

    open fun onCreateContainerView(checkMask: Int, subModuleView: View?): ViewGroup? = getPanelContainer(checkMask, subModuleView)

    open fun getPanelContainer(orientation: Int, view: View?): ViewGroup? = super.findContainer(getContainerId(), view)

    override fun getContainerId(): Int = getParentId()

    /** The id of the view in the parent that holds this group's view; 0 for none. */
    open fun getParentId(): Int = 0

    override fun createContentView(index: Int, parentView: View?): View? = createView(index, parentView)

    /** The group's view is built through createContentView, so a group overriding it builds its own. */
    override fun bindView(index: Int, parentView: View?): View? = bindRootView(index, parentView) ?: createContentView(index, parentView)

    override fun createView(viewResId: Int, parent: View?): View? = onCreateView(viewResId, parent)

    override fun onCreateView(type: Int, view: View?): View? = createPanelView(type, view)

    open fun createPanelView(inflateTarget: Int, rootView: View?): View? = initView(inflateTarget, rootView)

    open fun initView(type: Int, root: View?): View? = findPanelViews(type, root)

    /**
     * Finds the group's views in [panelView], the view it is built in, for [orientation]. A panel
     * group without a view of its own works in that view, so it is the group's view.
     */
    open fun findPanelViews(orientation: Int, panelView: View?): View? = panelView

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        onDestroyView()
    }

    open fun onDestroyView() = onReset()

    /** Drops what the group's view showed, before it is built again. */
    open fun onReset() {}

    override fun onSizeChanged() {
        super.onSizeChanged()
        updateLayoutWidth()
    }

    /** The page's size changed: the group sets its views' width again. */
    open fun updateLayoutWidth() {}
    //endregion

    //region lifecycle
    override fun create() {
        if (isCreated) return
        super.create()
        context.registerApi(getComponentName(), this)
        getMessageTypes()?.let { (context as? RouteGuideUiContext)?.registerMessage(messageEvent) }
        onInitComponents()
    }

    /** The engine messages the group handles in [handleMessage]; none by default. */
    open fun getMessageTypes(): IntArray? = null

    open fun handleMessage(msg: Message?) {}

    private val messageEvent = object : MessageEvent {
        override fun receiveMsg(msg: Message) {
            if (getMessageTypes()?.contains(msg.what) == true) handleMessage(msg)
        }
    }

    /** Runs once the group and its children are created. */
    open fun onInitComponents() {}

    override fun destroy() {
        if (!isCreated) return
        (context as? RouteGuideUiContext)?.requestState(messageEvent)
        super.destroy()
        onRelease()
        context.unregisterApi(getComponentName())
    }

    /** Runs after destroy: drop what the group holds. */
    protected open fun onRelease() {}

    /** The page states and functions at which the group is made ("onCreate": with the page). */
    open fun getWatchedStates(): Array<String>? = null

    open fun getEnterStates(): Array<String>? = null

    open fun getSupportedFunctions(): Array<String?>? = null

    open fun getInitFunctions(): Array<String?>? = null

    override fun onInit() = onInitialize()

    open fun onInitialize() = initComponent()

    open fun initComponent() {}

    /** Whether the group is built with the page, or later when it is first needed. */
    open fun shouldCreateOnInit(): Boolean = true

    override fun observeViewModels() = observeViewModel()

    open fun observeViewModel() = onAttachObservers()

    open fun onAttachObservers() = observeModels()

    open fun observeModels() = initObservers()

    open fun initObservers() = onBindViewModel()

    open fun onBindViewModel() = observeLiveData()

    open fun observeLiveData() {}
    //endregion

    //region visibility
    fun show() {
        setVisible(true)
    }

    fun hide() {
        setVisible(false)
    }

    fun isVisible(): Boolean = visible && isCreated

    fun setVisible(show: Boolean) {
        if (visible == show) return
        visible = show
        // a group working in its parent's view hides only its container
        (view?.takeIf { it != parentView } ?: containerView)?.visibility = if (show) View.VISIBLE else View.GONE
        onVisibilityChanged(show)
    }

    open fun onVisibilityChanged(visible: Boolean) {}

    /** The page switched between day ([day] true) and night. */
    open fun onDayNightChanged(day: Boolean) {}
    //endregion

    //region panel: a guide panel group is shown and hidden through these
    /** Hides the panel; [swapPanelMode] rebuilds it when shown again. */
    open fun setPanelVisible(visible: Boolean) = hideGuidePanel(visible)

    /** Shows the panel; [enabled] rebuilds its views first. */
    open fun setPanelEnabled(enabled: Boolean) = showGuidePanel(enabled)

    open fun hideGuidePanel(swapPanelMode: Boolean) {}

    open fun showGuidePanel(swapPanelMode: Boolean) {}

    /** The panel's views on screen, for the map to keep clear; null for none. */
    open fun getVisibleViews(): Array<View>? = null

    open fun supportsSwipe(): Boolean = true
    //endregion

    //region page states: each spelling hands on to the next
    override fun onEnterState(orgState: String?, destState: String?, params: Bundle?) = onEvent(orgState, destState, params)

    /** The page entered [event] from [activity]. */
    open fun onEvent(activity: String?, event: String?, arg: Bundle?) = onStateChanged(activity, event, arg)

    open fun onStateChanged(state: String?, toState: String?, extra: Bundle?) {}

    override fun onExitState(orgState: String?, destState: String?, params: Bundle?) = onEventEnd(orgState, destState, params)

    /** The page left [activity] for [event]. */
    open fun onEventEnd(activity: String?, event: String?, arg: Bundle?) = onStateRestored(activity, event, arg)

    open fun onStateRestored(state: String?, toState: String?, extra: Bundle?) {}
    //endregion

    //region api: each spelling hands on to the next
    override fun handleApi(request: ApiRequest): ApiResult? = handleApiCall(request)

    open fun handleApiCall(api: ApiRequest): ApiResult? = onApiCall(api)

    open fun onApiCall(api: ApiRequest): ApiResult? = onApiRequest(api)

    open fun onApiRequest(api: ApiRequest): ApiResult? = null
    //endregion
}

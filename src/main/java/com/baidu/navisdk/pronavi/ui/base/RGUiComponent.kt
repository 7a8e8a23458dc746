package com.baidu.navisdk.pronavi.ui.base

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.module.pronavi.msg.MessageEvent
import com.baidu.navisdk.pageframe.ui.BNUiModule
import com.baidu.navisdk.pageframe.ui.PageUiContext

/**
 * A component of the navigation page. When its group creates it, it builds its view into its
 * container, registers under its component name in the page's api center (so that
 * `getApiCenter().component(name)` reaches [handleApi]), observes its view models and enters;
 * show and hide toggle its view; destroy exits, releases and unregisters it. The page's events
 * (foreground, state changes, map updates…) reach it through its [com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup].
 */
@Suppress("UNCHECKED_CAST")
abstract class RGUiComponent<C : PageUiContext>(uiContext: C?) : BNUiModule<C>(uiContext as C) {

    override val context: C
        get() = super.context as C

    val mContext: C
        get() = context

    val activityContext: C
        get() = context

    override fun getUiContext(): C = context

    fun getPageContext(): C = context

    fun getComponentContext(): C = context

    /** The layout parameters of the component's view; null before it is built. */
    val viewParams: ViewGroup.LayoutParams? get() = view?.layoutParams

    /** The guidance's data has come (the route is calculated and guided). */
    fun isGuideDataReady(): Boolean = (context as? RouteGuideUiContext)?.isGuideDataReady() == true

    /** The root view this component was attached to; the group's view unless set. */
    var rootViewGroup: ViewGroup? = null
        get() = field ?: (parentView as? ViewGroup)

    private var visible = true

    /** One instance of the component per page. */
    open val isSingleInstance: Boolean get() = true

    val mTag: String get() = tag

    val bizContext: C get() = context

    val stateContext: C get() = context

    val lifecycleOwner: RGUiComponent<C> get() = this

    /** The page's orientation. */
    val orientation: Int get() = context.activity.resources.configuration.orientation

    val mOrientation: Int get() = orientation

    /** The page's screen mode: its orientation (2 landscape). */
    val screenMode: Int get() = orientation

    //region names
    override fun getComponentName(): String = getName()

    override fun getName(): String = getModuleName()

    open fun getModuleName(): String = javaClass.simpleName

    open fun getViewName(): String = getComponentName()
    //endregion

    //region views: each container lookup spelling hands on to the next, the last to the container id lookup
    override fun getContainerView(index: Int, parentView: View?): ViewGroup? = findContainer(index, parentView)

    override fun findContainer(type: Int, root: View?): ViewGroup? = createContainer(type, root)

    open fun createContainer(type: Int, cont: View?): ViewGroup? = createContainerView(type, cont)

    override fun createContainerView(viewId: Int, parent: View?): ViewGroup? = bindContainerView(viewId, parent)

    /**
     * A tab's root view is attached to the component (the settings tab opened from the page's
     * settings button); no container lookup, so the chain above doesn't pass here.
     */
    open fun attachRootView(tabId: Int, tabRootView: View?): ViewGroup? = null

    open fun bindContainerView(screenOrientation: Int, inflate: View?): ViewGroup? = toViewGroup(screenOrientation, inflate)

    /** The container of the component's id; without one, the container the component set itself. */
    open fun toViewGroup(type: Int, container: View?): ViewGroup? = super.findContainer(getContainerId(), container) ?: containerView

    override fun getContainerId(): Int = getContainerViewId()

    open fun getContainerViewId(): Int = 0

    override fun createContentView(index: Int, parentView: View?): View? = createView(index, parentView)

    override fun createView(type: Int, cont: View?): View? = onCreateView(type, cont)

    override fun onCreateView(type: Int, view: View?): View? = initView(type, view)

    open fun initView(type: Int, root: View?): View? =
        createTabView(type, root) ?: findLayoutView(type, root)

    /** The component's view when it stands in the page's layout already (UiModule's onContentViewCreate last). */
    open fun findLayoutView(viewId: Int, parent: View?): View? = onContentViewCreate(viewId, parent)

    /** A tab-like component builds its view here, for [orientation]. */
    open fun createTabView(orientation: Int, view: View?): View? = null

    /** The layout of the component's view in its container; its own when null. */
    open fun createTabLayoutParams(orientation: Int): ViewGroup.LayoutParams? = null

    override fun onViewCreated() {
        super.onViewCreated()
        // The view is added again with its own params, so its container turns them into its kind.
        createTabLayoutParams(orientation)?.let { params ->
            val parent = view?.parent as? ViewGroup
            if (parent == null) {
                view?.layoutParams = params
            } else {
                val index = parent.indexOfChild(view)
                parent.removeViewAt(index)
                parent.addView(view, index, params)
            }
        }
        onBindViews()
    }

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        onLayoutRefresh()
    }

    open fun onLayoutRefresh() {}

    /** The name the component goes by among the page's tabs. */
    open fun getTabName(): String = getComponentName()
    //endregion

    //region lifecycle
    override fun create() {
        if (isCreated) return
        super.create()
        getMessageIds()?.let { (context as? RouteGuideUiContext)?.registerMessage(messageEvent) }
        onAttach()
        onEnter()
        onEnterNavi()
    }

    override fun destroy() {
        if (!isCreated) return
        onExit()
        onDetach()
        (context as? RouteGuideUiContext)?.requestState(messageEvent)
        super.destroy()
        onRelease()
    }

    /** Runs once the component is created, before it observes its models. */
    override fun onInit() = onInitialize()

    open fun onInitialize() {}

    override fun observeViewModels() = observeViewModel()

    open fun observeViewModel() = observeViaData()

    open fun observeViaData() = onBindData()

    open fun onBindData() = onBindViewModels()

    open fun onBindViewModels() = registerObservers()

    open fun registerObservers() = observeChargingSwitch()

    /** Observes the charging recommendation switch (the charge-station components). */
    open fun observeChargingSwitch() = initLiveData()

    open fun initLiveData() = observeLiveData()

    open fun observeLiveData() {}

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        onDestroyView()
    }

    /** Runs when the component's view is taken down, before it is destroyed. */
    open fun onDestroyView() {
        onReleaseView()
        onReset()
    }

    /** Drops what the view showed, before it is built again. */
    open fun onReset() {}

    /** Runs last on create: the component's view and models are ready. */
    open fun onEnter() = onEnterPage(null, null, null)

    /** The component entered its page ([pageName], [subPageName], with [data]). */
    open fun onEnterPage(pageName: String?, subPageName: String?, data: Bundle?) {}

    /** Runs after onEnter. */
    open fun onEnterNavi() {}

    override fun onResume() {
        super.onResume()
        onResumeNavi()
    }

    override fun onPause() {
        super.onPause()
        onPauseNavi()
    }

    override fun onStop() {
        super.onStop()
        onStopNavi()
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyNavi()
    }

    open fun onResumeNavi() {}

    open fun onPauseNavi() {}

    open fun onStopNavi() {}

    open fun onDestroyNavi() {}

    /** Runs first on destroy. */
    open fun onExit() = onLeave()

    open fun onLeave() {}

    /** Runs after destroy: drop what the component holds. */
    protected open fun onRelease() {}

    /** Runs on create once the component is registered, before onEnter. */
    open fun onAttach() {}

    /** Runs on destroy after onExit. */
    open fun onDetach() {}

    /** The page events the component watches, and those among them that make it enter. */
    open val observedEventNames: Array<String> get() = getSubscribedEvents() ?: emptyArray()

    open val enterEventNames: Array<String> get() = emptyArray()
    //endregion

    //region visibility
    fun show() {
        setVisible(true)
    }

    fun hide() {
        setVisible(false)
    }

    fun isVisible(): Boolean = visible && isCreated

    fun isShown(): Boolean = isVisible()

    /** Whether the component stays when the page switches to another frame. */
    open fun isPersistent(): Boolean = true

    fun setVisible(show: Boolean) {
        if (visible == show) return
        visible = show
        (view ?: containerView)?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) onShow() else onHide()
        if (show) onAppear() else onDisappear()
        onVisibilityChanged(show)
    }

    override fun onShow() {}

    open fun onHide() {}

    open fun onVisibilityChanged(visible: Boolean) = onVisibleChanged(visible)

    open fun onVisibleChanged(visible: Boolean) = onShowChanged(visible)

    open fun onShowChanged(visible: Boolean) = onShowStateChanged(visible)

    open fun onShowStateChanged(isShow: Boolean) = onHiddenChanged(!isShow)

    open fun onHiddenChanged(hidden: Boolean) {}

    /** Runs after onShow, when the component has become visible. */
    open fun onAppear() {}

    /** Runs after onHide. */
    open fun onDisappear() {}
    //endregion

    //region api: each spelling hands on to the next
    override fun handleApi(request: ApiRequest): ApiResult? = handleApiCall(request)

    open fun handleApiCall(api: ApiRequest): ApiResult? = onApiCall(api)

    open fun onApiCall(api: ApiRequest): ApiResult? = execute(api)

    open fun execute(api: ApiRequest): ApiResult? = createResult(api)

    open fun createResult(api: ApiRequest): ApiResult? = handleApiRequest(api)

    open fun handleApiRequest(api: ApiRequest): ApiResult? = onApiRequest(api)

    open fun onApiRequest(api: ApiRequest): ApiResult? = onApi(api)
    //endregion

    //region messages
    /** The ids of the engine messages the component takes (from the page's message dispatcher). */
    open fun getMessageIds(): IntArray? = null

    open fun handleMessage(message: Message?) {}

    private val messageEvent = object : MessageEvent {
        override fun receiveMsg(msg: Message) {
            if (getMessageIds()?.contains(msg.what) == true) {
                handleMessage(msg)
            }
        }
    }
    //endregion

    //region configuration and style
    override fun dispatchConfigurationChanged(newConfig: Configuration?) {
        super.dispatchConfigurationChanged(newConfig)
        onConfigChanged(newConfig)
    }

    open fun onConfigChanged(newConfig: Configuration?) {}

    /** The page turned to night ([isNightMode]) or day. */
    open fun onNightModeChanged(isNightMode: Boolean) = updateStyle(!isNightMode)

    open fun updateStyle(isDayStyle: Boolean) {}

    open fun onWindowFocusChanged(hasFocus: Boolean) {}

    override fun onBackPressed2(): Boolean = handleBackPress()

    open fun handleBackPress(): Boolean = false

    /** Whether the component stays when the page would release it. */
    open fun shouldKeepAlive(): Boolean = false
    //endregion

    //region page events, handed on by the component's group
    open fun onForeground() = onEnterForeground()

    open fun onEnterForeground() = onPageShown()

    open fun onPageShown() {}

    open fun onBackground() = onPageHidden()

    open fun onPageHidden() {}

    open fun onInactive() {}

    /** The navigation page came back to the top; [data] is what the page that left handed on. */
    open fun restoreFromPage(data: Bundle?) = onRestoreState(data)

    open fun onRestoreState(data: Bundle?) = onResumePage()

    open fun onResumePage() {}

    open fun onNavPageToBackground() {}

    open fun onStatusVisible(visible: Boolean) {}

    /** [enabled] true turns animations off (the page's "disable animation" flag). */
    open fun onAnimatorEnabledChanged(enabled: Boolean) {}

    /** The page events at which this component is made; it is made with its group ("onCreate"). */
    open fun getSubscribedEvents(): Array<String>? = null

    /** The same under the names some components declare them with. */
    open fun getWatchedStates(): Array<String>? = null

    protected open fun getInterestedStates(): Array<String>? = null

    open fun getLifecycleEvents(): Array<String?>? = null

    /** The page events the component waits for to show ("bottom_eta_init"…). */
    open fun getEventNames(): Array<String?>? = null

    /** A state the page entered, as an event named after the state. */
    open fun onEvent(eventType: String?, eventName: String?, bundle: Bundle?) = onEventReceived(eventType, eventName, bundle)

    open fun onEventReceived(namespace: String?, event: String?, data: Bundle?) = onNavEvent(namespace, event, data)

    open fun onNavEvent(type: String?, event: String?, bundle: Bundle?) = onComponentEvent(type, event, bundle)

    open fun onComponentEvent(source: String?, name: String?, data: Bundle?) = onEventTriggered(source, name, data)

    open fun onEventTriggered(source: String?, name: String?, data: Bundle?) = onUiEvent(source, name, data)

    open fun onUiEvent(action: String?, event: String?, args: Bundle?) {}

    open fun onEnterFsm(fromState: String?, toState: String?, actionParam: Bundle?) {
        onEvent("enter", toState, actionParam)
        onStateChange(fromState ?: "", toState ?: "", actionParam)
        onStateChanged(fromState, toState, actionParam)
    }

    open fun onStateChanged(from: String?, to: String?, bundle: Bundle?) = onLayerSwitch(from, to, bundle)

    /** The page's map layer went from [fromLayerTag] to [toLayerTag] (the state names). */
    open fun onLayerSwitch(fromLayerTag: String?, toLayerTag: String?, bundle: Bundle?) = onHudEvent(fromLayerTag, toLayerTag, bundle)

    /** The same under the HUD's name: the page entered [toState]. */
    open fun onHudEvent(fromState: String?, toState: String?, event: Bundle?) {}

    /** The page went from [fromState] to [toState]. */
    open fun onStateChange(fromState: String, toState: String, bundle: Bundle?) {}

    open fun onLeaveFsm(fromState: String?, toState: String?, actionParam: Bundle?) = onStateExit(fromState, toState, actionParam)

    /** The page left [oldState]. */
    open fun onStateExit(oldState: String?, newState: String?, bundle: Bundle?) = onHudEventDismissed(oldState, newState, bundle)

    open fun onHudEventDismissed(stateName: String?, toState: String?, event: Bundle?) {}

    /** Forgets how often the component showed this guidance. */
    open fun resetShowCount() {}

    open fun update(source: MapEventSource?, type: Int, status: Int, args: Any?) {}

    /** The map mode changed ([key], [mode]). */
    open fun onMapModeChanged(key: String?, mode: String?, bundle: Bundle?) {}

    /** The car left the route. */
    open fun handleYawing() = onYawing()

    open fun onYawing() {}

    /** A new route stands after the car left the old one. */
    open fun onReRouteComplete() {}

    /** True when the component consumed the sub status. */
    open fun receiveNaviSubStatus(msg: Message): Boolean = false
    //endregion

    /** The container the component's view was put into. */
    val container: ViewGroup?
        get() = containerView

    /** The component's view under the name some components read it with. */
    val mRootView: View?
        get() = rootView

    val tagName: String
        get() = tag

    /** How the component loads its parts (0: at once); the buckets skip no load by default. */
    protected var mLoadMode = 0

    protected var skipFlag = 0

    /** The views the component shows, for the page's view bounds. */
    open fun getItemViews(): Array<View?>? = null

    /** Shows or hides the component's parts as their own state says. */
    open fun refreshViewVisibility() = refreshVisibility()

    open fun refreshVisibility() {}

    open fun onStateTransition(orgState: String, destState: String, params: Bundle) {}

    fun getRootView(): View? = rootView

    /** Observes [data] with this component's lifecycle. */
    fun <T> observeData(data: androidx.lifecycle.LiveData<T>?, onChange: (T) -> Unit) {
        data?.observe(this) { onChange(it) }
    }

    /** Runs once the component's view is built, and when it is dropped. */
    open fun onBindViews() {}

    open fun onReleaseView() {}


    /** Whether the component only shows on a full-screen frame. */
    open fun isFullscreenOnly(): Boolean = true
}

/*
 * Serves as the base of route-guidance UI frames. It builds a module tree, passes page lifecycle,
 * state-machine changes, map events and sub-status messages down to that tree, and applies map
 * function switches. Each relay method first runs the frame's own hook or log, then forwards the
 * same call to the root module cast to RGUiStateModuleGroup, so the frame sees an event before its
 * modules do. Modules are attached during construction through onCreateLayout using the module,
 * add and sub builders. These keep a stack of groups, so a module made inside a group's init block
 * lands in that group. The switches given to handleNaviMapFun are kept in funSwitchMap and come
 * back out, merged with getExtraParams, through getAllParams.
 */
package com.baidu.navisdk.pronavi.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.pronavi.RGModuleListener
import com.baidu.navisdk.module.pronavi.msg.MessageEvent
import com.baidu.navisdk.pageframe.ui.BNUiFrame
import com.baidu.navisdk.pronavi.state.RGUiStateListener
import com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.widget.RGRootViewFrameLayout
import com.baidu.navisdk.uiframe.UiModuleGroup
import com.baidu.navisdk.util.common.LogModule

/**
 * frameName must not be null: the !! throws before the superclass constructor runs.
 */
abstract class RGUiFrame<C: RouteGuideUiContext>(
    frameName: String?, uiContext: C, rootView: View?, fullScreen: Boolean
) : BNUiFrame(frameName!!, uiContext, rootView),
    RGUiStateListener, RGModuleListener, MessageEvent, BNMapObserver {

    /**
     * Scratch list reused by getActiveModules: it is cleared at the start of every call and
     * refilled, so its contents mean something only during that call.
     */
    private val statefulModules = ArrayList<ApiHandler>(8)

    /**
     * Holds the last switch values taken by handleNaviMapFun, with cancel entries first and happen
     * entries written over them; getAllParams reads it back.
     */
    private val funSwitchMap = HashMap<String, Any>(8, 1f)

    private val fullScreen: Boolean

    init {
        // Assigned before onCreateLayout runs, so layout code can already read isFullScreen.
        this.fullScreen = fullScreen
        // Runs inside the constructor, so an override runs before the subclass's own property
        // initializers and before the fields declared below this block are initialized.
        onCreateLayout()
    }

    protected var rootLayout: RGRootViewFrameLayout? = null

    /** The frame's log tag, set when it initializes. */
    protected var baseContext: String? = null


    //region 生命周期========================================

    override fun onInitialize() {
        super.onInitialize()
        // The helper is set up with the orientation the context reports now, before the frame
        // registers itself with RouteGuideManager.
        val context = mUiContext as RouteGuideUiContext
        // 初始化辅助类
        context.getAuxiliaryHelper().init(context.activity, context.getOrientation())
        // From here on, log lines use the frame name as their tag; before this point baseContext
        // is null.
        baseContext = getFrameName()
        RouteGuideManager.getInstance().setUiFrame(this)
    }

    override fun onDestroy() {
        // The superclass tears down first. Then the context, if present, drops this state
        // listener, destroys its UI adapter and is cleaned, so nothing from the context should be
        // used after this.
        super.onDestroy()
        (mUiContext as RouteGuideUiContext?)?.let {
            // 移除状态机监听
            it.getStateMachine()?.removeUiStateListener(this@RGUiFrame)
            // 适配器销毁
            it.getUiAdapterService()?.onDestroy()
            it.clean()
        }
    }

    override fun onSizeChanged() {

    }

    /**
     * 提供给子类创建布局
     */
    protected open fun onCreateLayout() {

    }

    /**
     * 创建Module作为Module的入口
     */
    override fun createModuleRoot(moduleRoot: View?, moduleName: String): UiModuleGroup<C> {
        // The root group is an anonymous RGUiModuleGroup bound to this frame's context; an empty
        // moduleName falls back to the fixed default name.
        return object : RGUiModuleGroup<C>(mUiContext as C, moduleRoot) {
            override fun getModuleName(): String {
                return moduleName.ifEmpty {
                    "RGUiModular"
                }
            }
        }
    }

    /**
     * The base supplies no view for resId; subclasses override this to return one.
     */
    open fun createView(context: Context?, resId: Int): ViewGroup? {
        return null
    }

    /**
     * 响应窗口大小发生变化
     */
    override fun onConfigurationChanged(
        newConfig: Configuration, rootView: View, vararg viewList: Pair<String, View>
    ) {
        // Order matters: the auxiliary helper and the UI adapter take the new configuration before
        // super handles the views, so both are current by then.
        val context = mUiContext as RouteGuideUiContext?
        var adapter: ScaledViewFactory? = null
        context?.let {
            it.getAuxiliaryHelper().init(it.activity, newConfig.orientation)
            // 适配器注册配置变化
            adapter = it.getUiAdapterService()
            adapter?.updateConfiguration(it.getContext(), newConfig)
        }
        super.onConfigurationChanged(newConfig, rootView, *viewList)
        // 再onResume
        adapter?.onResume()
        adapter?.onPause()
    }

    /**
     * RG页面生命周期——进入前台
     */
    fun enterForeground() {
        // Every relay below casts getRootModule() to RGUiStateModuleGroup, so the root must be one
        // and must not be null, or the cast throws.
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "foreground: ")
        }
        // 执行回调——当前页面
        onForeground()
        // 通知子模块
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchForeground()
    }

    /**
     * RG页面生命周期——进入后台
     */
    fun enterBackground() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "background: ")
        }
        // 执行回调——当前页面
        onBackground()
        // 通知子模块
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchBackground()
    }

    fun hideUi() {
        // Unlike the other relays this logs nothing, and onInactive is empty, so all of the effect
        // comes from dispatchInactive in the modules.
        onInactive()
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchInactive()
    }

    /**
     * RG页面生命周期——导航页回到栈顶
     */
    fun navPageToTop(bundle: Bundle?) {
        // The bundle, possibly null, is passed unchanged to the frame hook and then to
        // dispatchNavPageToTop.
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "navPageToTop: ")
        }
        // 执行回调——当前页面
        onNavPageToTop(bundle)
        // 通知子模块
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchNavPageToTop(bundle)
    }

    /**
     * RG页面生命周期——导航页进入后台
     */
    fun navPageToBackground() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "navPageToBackground: ")
        }
        // 执行回调——当前页面
        onNavPageToBackground()
        // 通知子模块
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchNavPageToBackground()
    }


    /**
     * These hooks only log and are not open; the relay methods above call them before dispatching
     * to modules.
     */
    protected fun onBackground() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onBackground: ")
        }
    }


    protected fun onInactive() {
    }


    protected fun onForeground() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onForeground: ")
        }
    }

    protected fun onNavPageToBackground() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onNavPageToBackground: ")
        }
    }

    protected fun onNavPageToTop(bundle: Bundle?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onNavPageToTop: ")
        }
    }
    //endregion=============================================
    //region 开放2个API给Modular==============================

    override fun receiveMsg(msg: Message) {
        // Only logs; nothing here forwards the message to modules.
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "receiveMsg: $msg")
        }
    }

    override fun update(
        source: MapEventSource?, type: Int, status: Int, args: Any?
    ) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                baseContext, "update: $source,type:$type,event: $status, arg:$args"
            )
        }
        // The frame's handleUpdate, which is empty here, runs first; then the same four arguments
        // go to the root module's update.
        handleUpdate(source, type, status, args)
        // 转给导航的子模块
        (getRootModule() as RGUiStateModuleGroup<C>).update(source, type, status, args)
    }

    protected fun handleUpdate(source: MapEventSource?, type: Int, status: Int, args: Any?) {

    }


    //endregion=============================================


    override fun receiveNaviSubStatus(msg: Message): Boolean {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "receiveNaviSubStatus: $msg")
        }
        // The result of handleSubStatus is ignored, and the method always returns false whether or
        // not anything handled msg.
        handleSubStatus(msg)
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchNaviSubStatus(msg)
        return false
    }

    protected fun handleSubStatus(msg: Message?): Boolean {
        return false
    }

    /**
     * The frame declares no function ids here; API id 1001 is caught directly in dispatchApi
     * instead.
     */
    override fun getSupportedFunctions(): IntArray? {
        return null
    }

    override fun dispatchApi(request: ApiRequest): ApiResult? {
        // 1001：禁用动画
        if (request.getApiId() == 1001) {
            // Takes the Boolean stored under paramA and returns null without passing the request
            // to super; every other id goes on to BNUiFrame.dispatchApi.
            disableAnimation(request.getParam<Boolean>("paramA"));
            return null
        }
        return super.dispatchApi(request)
    }

    /**
     * 是否禁用动画
     */
    private fun disableAnimation(disable: Boolean) {
        // Logs at debug level, unlike the other entry points; the flag itself is handled only by
        // the modules through dispatchDisableAnimation.
        if (LogModule.PRO_NAV.isDebugLoggable()) {
            LogModule.PRO_NAV.logDebug(baseContext, "onDisableAnimation: $disable")
        }
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchDisableAnimation(disable)
    }

    /**
     * 进入状态——注册给StateMachineController
     */
    override fun onEnterState(orgState: String, destState: String, params: Bundle) {
        // Follows the same order as the lifecycle relays: the frame callback runs, then
        // dispatchEnterState gets the origin state, target state and params.
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "enter: $orgState,$destState,$params")
        }
        // 执行回调——当前页面
        onEnterCallback(orgState, destState, params)
        // 通知子模块
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchEnterState(orgState, destState, params)
    }

    protected fun onEnterCallback(orgState: String?, destState: String?, params: Bundle?) {

    }

    /**
     * 退出状态——注册给StateMachineController
     */
    override fun onExitState(orgState: String, destState: String, params: Bundle) {
        // Mirrors onEnterState: onExitCallback runs first, then dispatchExitState.
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "exit: $orgState,$destState,$params")
        }
        // 执行回调——当前页面
        onExitCallback(orgState, destState, params)
        // 通知子模块
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchExitState(orgState, destState, params);
    }

    protected fun onExitCallback(orgState: String?, destState: String?, params: Bundle?) {

    }


    /**
     * Returns the name given to the BNUiFrame constructor; onInitialize copies it into baseContext
     * to use as the log tag.
     */
    fun getFrameName(): String {
        return name
    }

    open fun setStatusVisible(visible: Boolean) {
        (mUiContext as RouteGuideUiContext).getUiAdapterService().setNightMode(visible)
        (getRootModule() as RGUiStateModuleGroup<C>).dispatchStatusVisible(visible)
    }

    open fun onConfigChanged(newConfig: Configuration?) {

    }

    /**
     * funSwitchMap is rebuilt from scratch, and only happen entries reach the map controller.
     * Example: with cancel={compass=false} and happen={compass=true, dpiscale=1.5f}, compass is
     * set to true and the dpi scale to 1.5, and both are stored. If happen is null or empty,
     * nothing is applied and the map holds just compass=false.
     */
    fun handleNaviMapFun(happen: java.util.HashMap<String, Any>?, cancel: java.util.HashMap<String, Any>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "handleNaviMapFun: ${mapToString(happen)}")
        }
        funSwitchMap.clear()
        cancel?.let {
            funSwitchMap.putAll(it)
        }
        if (happen.isNullOrEmpty()) {
            return
        }
        // The entries are applied before they are stored, so if a cast in handleNaviMapFunChange
        // throws, funSwitchMap holds only the cancel entries.
        handleNaviMapFunChange(happen)
        funSwitchMap.putAll(happen)
    }

    /**
     * Keys are matched case-sensitively against a fixed set of names, and unknown keys are
     * ignored. dpiscale needs a Float and every other key a Boolean; a null value or one of
     * another type makes the cast throw and stops the loop. Three keys go through setEnabledBy
     * with the same source string.
     */
    fun handleNaviMapFunChange(changedFunSwitchMap: java.util.HashMap<String, Any>) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "handleNaviMapFunChange: ${mapToString(changedFunSwitchMap)}")
        }
        val mapController = (mUiContext as RouteGuideUiContext).getMapController()
        if (changedFunSwitchMap.isEmpty()) {
            return
        }
        // Iteration follows HashMap order, so when several keys arrive together the order in which
        // the switches are applied is not fixed.
        for (key in changedFunSwitchMap.keys) {
            val value: Any? = changedFunSwitchMap[key]
            if ("compass" == key) {
                mapController.setCompassEnabled(value as Boolean)
            } else if ("dpiscale" == key) {
                mapController.setDpiScale(value as Float)
            } else if ("map_2d_look" == key) {
                mapController.setMap2DLook(value as Boolean)
            } else if ("3dcarlogo" == key) {
                FunctionSwitch.FUNC_CLICK_CARLOGO.setEnabled(value as Boolean)
            } else if ("clickRouteSwitch" == key) {
                FunctionSwitch.FUNC_CLICK_SWITCH_ROUTE.setEnabled(value as Boolean)
            } else if ("xiaoDu" == key) {
                AsrManager.getInstance().setFunctionEnabled(13, value as Boolean)
            } else if ("xiaoDuSceneaid" == key) {
                FunctionSwitch.FUNC_XIAODU_SCENEAID.setEnabledBy("ssUiFrame", value as Boolean)
            } else if ("ugcDetail" == key) {
                FunctionSwitch.FUNC_UGC_DETAILS.setEnabledBy("ssUiFrame", value as Boolean)
            } else if ("isSimpleGuideModel" == key) {
                BNMapController.getInstance().setSimpleModeGuide(value as Boolean)
            } else if ("isShowServiceAreaList" == key) {
                FunctionSwitch.FUNC_SERVICE_AREA_LIST_PANEL.setEnabledBy("ssUiFrame", value as Boolean)
            }
        }
    }

    /**
     * Writes each entry as key=value followed by a newline, e.g. {compass=true} gives
     * "compass=true\n"; a null map gives an empty string. Here it builds log text only.
     */
    private fun mapToString(map: java.util.HashMap<String, Any>?): String {
        val builder: StringBuilder = StringBuilder()
        map?.let { mMap: java.util.HashMap<String, Any> ->
            val iterator: MutableIterator<Map.Entry<String, Any>> = mMap.entries.iterator()
            while (iterator.hasNext()) {
                val next: Map.Entry<String, Any> = iterator.next()
                builder.append(next.key)
                builder.append("=")
                builder.append(next.value)
                builder.append("\n")
            }
        }
        return builder.toString()
    }

    /**
     * 少量数据交互
     */

    protected open fun getExtraParams(): HashMap<String, Any>? {
        return null
    }

    /**
     * Returns a fresh map, so adding or removing keys in it leaves funSwitchMap alone. Extra
     * params are added last and win on duplicate keys: if both hold compass, the extra value is
     * returned.
     */
    fun getAllParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>(8, 1f)
        params.putAll(funSwitchMap)
        getExtraParams()?.let {
            params.putAll(it)
        }
        return params
    }

    /**
     * Walks two levels: the root's children and, for each child that is a group, that group's
     * children; nothing deeper is visited. A module counts when it is at least CREATED and
     * implements ApiHandler. A group's children are examined only when the group itself is at
     * least CREATED, even if the group is not an ApiHandler.
     */
    fun getActiveModules(): Array<ApiHandler>? {
        statefulModules.clear()
        val list = (getRootModule() as RGUiStateModuleGroup<*>?)?.getChildModules()
        if (list.isNullOrEmpty()) {
            return null
        }
        for (module in list.values) {
            if (module == null
                || !(module.lifecycle.currentState
                    .isAtLeast(Lifecycle.State.CREATED))
            ) continue
            if (module is ApiHandler) {
                statefulModules.add(module)
            }
            if (module is RGUiStateModuleGroup<*>) {
                for (subModule in module.getChildModules().values) {
                    if (subModule !is ApiHandler || !(subModule.lifecycle.currentState
                            .isAtLeast(Lifecycle.State.CREATED))
                    ) continue
                    statefulModules.add(subModule)
                }
            }
        }
        // Returns null rather than an empty array when no module qualifies.
        if (statefulModules.isEmpty()){
            return null
        }
        // toTypedArray copies, so the returned array stays valid after the next call clears
        // statefulModules.
        return statefulModules.toTypedArray();
    }

    /**
     * The base frame always allows going to the background; subclasses override this to refuse.
     */
    open fun canBackground() : Boolean{
        return true
    }

    /**
     * 是否全屏
     */
    fun isFullScreen(): Boolean {
        return fullScreen
    }

    /**
     * In the base, the six switch hooks only log; attachedUiFrame may be null, and only its name
     * is used.
     */
    open fun onShowBefore4SwitchUiFrame(attachedUiFrame: RGUiFrame<*>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onShowBefore4SwitchUiFrame: ${attachedUiFrame?.getFrameName()}")
        }
    }

    open fun onShow4SwitchUiFrame(attachedUiFrame: RGUiFrame<*>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onShow4SwitchUiFrame: ${attachedUiFrame?.getFrameName()}")
        }
    }

    open fun onShowAfter4SwitchUiFrame(attachedUiFrame: RGUiFrame<*>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onShowAfter4SwitchUiFrame: ${attachedUiFrame?.getFrameName()}")
        }
    }

    open fun onHideBefore4SwitchUiFrame(attachedUiFrame: RGUiFrame<*>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onHideBefore4SwitchUiFrame: ${attachedUiFrame?.getFrameName()}")
        }
    }

    open fun onHide4SwitchUiFrame(attachedUiFrame: RGUiFrame<*>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onHide4SwitchUiFrame: ${attachedUiFrame?.getFrameName()}")
        }
    }

    open fun onHideAfter4SwitchUiFrame(attachedUiFrame: RGUiFrame<*>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(baseContext, "onHideAfter4SwitchUiFrame: ${attachedUiFrame?.getFrameName()}")
        }
    }

    //region PG: the frame as its pages build and switch it ===================================

    @Suppress("UNCHECKED_CAST")
    override val context: C
        get() = super.context as C

    /** The page's orientation. */
    val orientation: Int
        get() = context.getOrientation()

    /**
     * Reads and writes go straight to rootLayout, so both names always refer to the same view.
     */
    protected var mRootLayout: RGRootViewFrameLayout?
        get() = rootLayout
        set(value) {
            rootLayout = value
        }

    /**
     * The groups being built: a module added inside a group's init block joins that group. Made on
     * first use, since onCreateLayout builds from the init block before this field's initializer runs.
     */
    private var buildingGroupList: ArrayList<UiModuleGroup<*>>? = null
    /**
     * Used as a stack: the last element is the innermost group whose init block is running.
     */
    private val buildingGroups: ArrayList<UiModuleGroup<*>>
        get() = buildingGroupList ?: ArrayList<UiModuleGroup<*>>().also { buildingGroupList = it }

    private fun attachModule(parent: UiModuleGroup<*>?, module: com.baidu.navisdk.uiframe.UiModule<*>) {
        // An explicit parent wins. Otherwise the module joins the innermost group being built, and
        // with no such group it goes through the single-argument addModule.
        val group = parent ?: buildingGroups.lastOrNull()
        if (group != null) addComponent(group, module) else addModule(module)
    }

    /**
     * The module is attached before init runs, so it already sits in its parent inside init. A
     * group is pushed for the length of its init and popped in finally, so an exception leaves the
     * stack as it was. Example: module(groupA) { module(compB) } attaches groupA, pushes it,
     * attaches compB to groupA, then pops groupA.
     */
    private fun <M : com.baidu.navisdk.uiframe.UiModule<*>> buildModule(parent: UiModuleGroup<*>?, module: M, init: (M) -> Unit): M {
        attachModule(parent, module)
        val group = module as? UiModuleGroup<*>
        group?.let { buildingGroups.add(it) }
        try {
            init(module)
        } finally {
            // Removing the last element removes this group, because nested builds push and pop in
            // matching pairs.
            group?.let { buildingGroups.removeAt(buildingGroups.size - 1) }
        }
        return module
    }

    /**
     * The five builders differ only in whether init takes the module as receiver or as argument
     * and whether a parent is given; all of them go through buildModule.
     */
    fun <M : com.baidu.navisdk.uiframe.UiModule<*>> module(module: M, init: M.() -> Unit = {}): M = buildModule(null, module) { it.init() }

    fun <M : com.baidu.navisdk.uiframe.UiModule<*>> addModule(module: M, init: M.() -> Unit): M = buildModule(null, module) { it.init() }

    fun <M : com.baidu.navisdk.uiframe.UiModule<*>> add(module: M, init: (M) -> Unit = {}): M = buildModule(null, module, init)

    fun <M : com.baidu.navisdk.uiframe.UiModule<*>> add(parent: UiModuleGroup<*>, module: M, init: (M) -> Unit = {}): M = buildModule(parent, module, init)

    fun <M : com.baidu.navisdk.uiframe.UiModule<*>> sub(parent: UiModuleGroup<*>, module: M, init: M.() -> Unit = {}): M = buildModule(parent, module) { it.init() }

    /**
     * These attach without running init or pushing a group, so a group added this way does not
     * collect the modules added after it.
     */
    fun component(module: com.baidu.navisdk.uiframe.UiModule<*>) = attachModule(null, module)

    fun addComponent(module: com.baidu.navisdk.uiframe.UiModule<*>) = attachModule(null, module)

    fun addModuleGroup(group: UiModuleGroup<*>) = attachModule(null, group)

    fun addChildModule(module: com.baidu.navisdk.uiframe.UiModule<*>) = attachModule(null, module)

    /**
     * Goes straight to addComponent with the given parent, bypassing the build stack.
     */
    fun addToModule(parent: UiModuleGroup<*>, module: com.baidu.navisdk.uiframe.UiModule<*>) = addComponent(parent, module)

    fun addChild(parent: UiModuleGroup<*>, module: com.baidu.navisdk.uiframe.UiModule<*>) = addComponent(parent, module)

    /** The module added under [name], in the root group or a group in it; null when none is. */
    @Suppress("UNCHECKED_CAST")
    fun <T> findModule(name: String): T? {
        // Searches depth-first: a direct entry in this group beats any nested match, then children
        // are searched in map order and the first hit is returned.
        fun find(group: UiModuleGroup<*>?): com.baidu.navisdk.uiframe.UiModule<*>? {
            group ?: return null
            group.modules[name]?.let { return it }
            for (child in group.modules.values) {
                if (child is UiModuleGroup<*>) find(child)?.let { return it }
            }
            return null
        }
        // The root tree is searched first, then each entry of moduleGroups. The unchecked cast
        // means a wrong T fails only where the result is used.
        return (find(getRootModule()) ?: moduleGroups.values.firstNotNullOfOrNull { find(it) }) as T?
    }

    /**
     * Returns null when no module has that name or when the module found is not an
     * RGUiModuleGroup.
     */
    fun name(moduleName: String): RGUiModuleGroup<C>? = findModule<Any>(moduleName) as? RGUiModuleGroup<C>

    /** Shows the named modules, making those not made yet. */
    fun activateModules(names: Array<String>) {
        // Branch order matters: components and groups are created and then shown, any other
        // UiModule is only created, and names with no match are skipped.
        names.forEach { name ->
            when (val module = findModule<Any>(name)) {
                is RGUiComponent<*> -> { module.create(); module.show() }
                is RGUiModuleGroup<*> -> { module.create(); module.show() }
                is com.baidu.navisdk.uiframe.UiModule<*> -> module.create()
            }
        }
    }

    fun handleTrigger(name: String?) {
        // A null or empty name does nothing.
        if (!name.isNullOrEmpty()) activateModules(arrayOf(name))
    }

    fun switchToStates(name: String) = activateModules(arrayOf(name))

    /** Tells the made components the page's lifecycle [functions] ("onCreate", "normal"…), with the orientation. */
    fun notifyLifecycle(orientation: Any, functions: Array<String>) {
        // The orientation goes into the bundle only when it is an Int, and the same bundle travels
        // with every event.
        val bundle = Bundle().apply { if (orientation is Int) putInt("orientation", orientation) }
        fun tell(group: UiModuleGroup<*>) {
            group.modules.values.forEach {
                // Only components already created get events, one lifecycle event per function
                // name in order. Groups are descended whatever their state, so a created component
                // inside an uncreated group still receives the events.
                if (it is RGUiComponent<*> && it.isCreated) functions.forEach { f -> it.onEvent("lifecycle", f, bundle) }
                if (it is UiModuleGroup<*>) tell(it)
            }
        }
        // Nothing happens without a root module; unlike findModule, this does not visit
        // moduleGroups.
        getRootModule()?.let { tell(it) }
    }

    /**
     * Both aliases forward their arguments to notifyLifecycle unchanged.
     */
    fun applyOrientation(orientation: Int, functions: Array<String>) = notifyLifecycle(orientation, functions)

    fun switchToStatesFor(orientation: Int, functions: Array<String>) = notifyLifecycle(orientation, functions)

    /**
     * Forwards to addState; dispatchEnter below only registers child under parent and enters no
     * state.
     */
    fun registerState(state: com.baidu.navisdk.statemachine.State, init: com.baidu.navisdk.statemachine.State.() -> Unit = {}) = addState(state, init)

    /** Registers [child] under [parent]. */
    fun dispatchEnter(parent: com.baidu.navisdk.statemachine.State, child: com.baidu.navisdk.statemachine.State) = parent.addState(child)

    /** True when a page switch keeps this frame. */
    open fun isRetainedOnSwitch(): Boolean = false

    /** True when the frame keeps its root view across a rebuild. */
    open fun isRootViewReusable(): Boolean = true

    /** The configuration the frame lays its views out for. */
    open fun adjustConfiguration(configuration: Configuration): Configuration = configuration

    /** The UI adapter follows the activity's configuration again (a hidden frame's config changed). */
    fun updateConfig() {
        // Reads the activity's current configuration, lets adjustConfiguration change it, and
        // skips the update when there is no adapter.
        val activity = context.activity
        context.getUiAdapterService()?.updateConfiguration(activity, adjustConfiguration(activity.resources.configuration))
    }

    /** The page stops: the frame stops with it. */
    fun stopByPage() = stop()

    /** The frame leaves the page's stack: it pauses before it is stopped and destroyed. */
    fun pauseOnRemove() = pause()

    /**
     * Reports the superclass's resumed flag.
     */
    fun isActive(): Boolean = isResumed
    //endregion
}

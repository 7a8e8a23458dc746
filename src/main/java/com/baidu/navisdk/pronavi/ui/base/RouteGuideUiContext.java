/*
 * Holds the UI-side context of the route guide page. The constructor takes the activity, data
 * center, guide config, subview, container and logic frame, and registers this context with the
 * route guide manager. initControllers later supplies the state machine, map controller, view
 * angle controller and screen helper. Many queries read logic or UI models from the data center,
 * send a numbered command to a page component through the API center and read its "resultA" key,
 * or ask the state machine or the route guide FSM singleton for the current state. When VM mapping
 * is supported, UI model lookups are redirected from phone view model classes to registered iCar
 * subclasses. clean clears the dispatcher, the manager link and the event bus registration.
 */
package com.baidu.navisdk.pronavi.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData;
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData;
import com.baidu.navisdk.api.setting.SettingManager;
import com.baidu.navisdk.apicenter.ApiRequest;
import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.config.NavConfig;
import com.baidu.navisdk.context.BaseContext;
import com.baidu.navisdk.context.support.preference.PrefixedPreferences;
import com.baidu.navisdk.framework.DataCenterLiteBizContext;
import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.framework.data.model.UiModel;
import com.baidu.navisdk.framework.interfaces.InterfaceManager;
import com.baidu.navisdk.framework.interfaces.NavStatusInterface;
import com.baidu.navisdk.framework.interfaces.pronavi.hd.HdUiSwitchParams;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.module.pronavi.ProNaviConfig;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.module.pronavi.msg.MessageDispatcher;
import com.baidu.navisdk.module.pronavi.msg.MessageDispatcherImpl;
import com.baidu.navisdk.module.pronavi.msg.MessageEvent;
import com.baidu.navisdk.pageframe.ui.PageUiContext;
import com.baidu.navisdk.poisearch.model.PoiSearchManager;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.data.guide.RGRouteStateData;
import com.baidu.navisdk.pronavi.data.model.CarStateModel;
import com.baidu.navisdk.pronavi.data.model.NavEventData;
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel;
import com.baidu.navisdk.pronavi.data.model.HudViewModel;
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel;
import com.baidu.navisdk.pronavi.data.vm.EnlargeMapViewModel;
import com.baidu.navisdk.pronavi.data.vm.IntervalSpeedViewModel;
import com.baidu.navisdk.pronavi.data.vm.RoadConditionViewModel;
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideViewModel;
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel;
import com.baidu.navisdk.pronavi.icar.ui.buttoncollect.dynamic.ICarDynamicBtnView;
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger;
import com.baidu.navisdk.pronavi.logic.control.NaviLogicController;
import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView;
import com.baidu.navisdk.pronavi.util.DeviceUtils;
import com.baidu.navisdk.pronavi.viewangle.ViewAngleController;
import com.baidu.navisdk.ui.adapter.ScaledViewFactory;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.asr.AsrManager;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils;
import com.baidu.navisdk.util.common.EventBusHelper;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.common.PerformanceMonitor;
import com.baidu.navisdk.util.screen.AuxiliaryHelper;
import com.baidu.nplatform.comapi.map.MapController3;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * RouteGuide UI上下文，提供UI层所需的各种服务和资源
 */
public class RouteGuideUiContext extends PageUiContext {
    /**
     * Held weakly, so this context does not keep the page container reachable; getContainerView
     * returns null once the container has been collected.
     */
    private final WeakReference<ViewGroup> containerRef;
    /**
     * Fetched once from InterfaceManager in the constructor and handed out unchanged by
     * getPlatformServices.
     */
    private final NavStatusInterface platformServices;

    /**
     * The same frame that is passed to the superclass; isQuitNaviBlocked reads the back-press
     * block from its context.
     */
    private final RGBaseLogicFrame pageLogic;

    /**
     * Null until initControllers runs. getCurrentState, getCurrentGlassState, runState and
     * runStateAction call it directly, so initControllers has to come before them.
     */
    private NaviLogicController stateMachine;
    /**
     * This and the next two fields are written only by initControllers, so their getters return
     * null before that call.
     */
    private MapController3 mapController;
    private ViewAngleController viewAngleController;
    private AuxiliaryHelper auxiliaryHelper;

    /**
     * Set to null by clean; after that, getCarType and getGuideMode fall back to 1 and
     * isGuideActive and isNavigationSuspended give false.
     */
    private GuideConfig guideConfig;
    private RouteGuideSubView subview;
    /**
     * Filled lazily by isGuideDataReady on its first call and reused afterwards, unlike
     * hasCalcRouteOk, which looks the model up again on each call.
     */
    private RoutePlanResultModel guideDataModel;

    /**
     * Starts at the full screen size, set in the constructor, and changes only through
     * setViewSize.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Half the width and height, using integer division; for example, a width of 1081 gives a
     * center x of 540.
     */
    private int viewCenterX;
    private int viewCenterY;

    /**
     * Read together with interceptMapEventTime: isMapEventIntercepted counts the flag only while
     * it is less than 60 seconds old.
     */
    private boolean interceptMapEvent = false;
    private long interceptMapEventTime = 0L;

    /**
     * Shared by registerMessage, requestState and MessageHandler.sendMessage, and cleared by
     * clean.
     */
    private final MessageDispatcher messageDispatcher = new MessageDispatcherImpl(80);

    /**
     * An inner-class instance, so its sends go through this context's messageDispatcher.
     */
    private final MessageHandler messageHandler = new MessageHandler();

    /**
     * Decided once in the constructor from the device; resolveVmClass redirects lookups only while
     * it is true.
     */
    private boolean vmMappingEnabled = false;

    /**
     * Keys are phone-side classes and values are the classes resolveVmClass returns in their
     * place; entries are added only by bindVmClass.
     */
    private final HashMap<Class<?>, Class<?>> vmClassMap = new HashMap<>(4); // vmClassMap 用于映射 VM 类和对应的 iCar VM 类

    /**
     * Attaches to RouteGuideManager before any controller exists, sizes the view to the full
     * screen, then decides VM mapping. registerVmClasses can be overridden, and any override runs
     * here, inside the base constructor.
     */
    public RouteGuideUiContext(Activity activity,
                               DataCenter dataCenter,
                               GuideConfig guideConfig,
                               RouteGuideSubView subview,
                               ViewGroup container,
                               RGBaseLogicFrame frame) {
        super(activity, "RGUiContext", dataCenter, frame);
        this.containerRef = new WeakReference<>(container);
        this.pageLogic = frame;
        this.guideConfig = guideConfig;
        this.subview = subview;
        this.platformServices = InterfaceManager.getInstance().getNavStatusInterface();
        // Paired with detach in clean; between the two calls the manager holds this context
        // together with the frame.
        RouteGuideManager.getInstance().attach(this, frame);

        // Gives the view size and center a value before any layout change reaches setViewSize.
        setViewSize(DeviceUtils.INSTANCE.getScreenWidth(), DeviceUtils.INSTANCE.getScreenHeight());

        vmMappingEnabled = DeviceUtils.INSTANCE.isVmMappingSupported(); // 是否支持 VM 映射
        if (vmMappingEnabled){
            registerVmClasses();
        }
    }

    public MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public HdUiSwitchParams getHdService() {
        return RouteGuideUtils.getHdUiSwitchParams();
    }

    public MapController3 getMapController() {
        return mapController;
    }

    public GuideConfig getGuideConfig() {
        return guideConfig;
    }

    public ViewAngleController getViewAngleController() {
        return viewAngleController;
    }

    public NavStatusInterface getPlatformServices() {
        return platformServices;
    }

    /**
     * Returns null when either the RouteGuideModel or its panel data is missing, so callers must
     * handle null even after guidance has started.
     */
    public NormalGuideData getRouteGuidanceData() {
        RouteGuideModel model = getLogicModel(RouteGuideModel.class);
        if (model == null) {
            return null;
        }
        GuidePanelData guidancePanelData = model.getGuideData();
        return guidancePanelData == null ? null : guidancePanelData.getNormalGuideData();
    }

    public RGRouteStateData getGuideDataModel() {
        RouteGuideModel model = getLogicModel(RouteGuideModel.class);
        return model == null ? null : model.getGuideState();
    }

    public GuidePanelData getGuidanceInfo() {
        RouteGuideModel model = getLogicModel(RouteGuideModel.class);
        return model == null ? null : model.getGuideData();
    }

    /**
     * Prefers the preview type of the road condition view model and falls back to the stored
     * setting when no such model exists. The lookup goes through resolveVmClass.
     */
    public int getDisplayMode() {
        RoadConditionViewModel viewModel = getUiModel(RoadConditionViewModel.class);
        return viewModel != null ? viewModel.getPreViewType() : SettingManager.Companion.getInstance().getPreViewType();
    }

    public WeakReference<ViewGroup> getContainerRef() {
        return containerRef;
    }

    /** The activity's content view, which holds the page. */
    public ViewGroup getActivityRoot() {
        return getActivity().findViewById(android.R.id.content);
    }

    public ViewGroup getContainerView() {
        // The null check covers only the reference field; a collected container also gives null
        // through get().
        return containerRef == null ? null : containerRef.get();
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public AuxiliaryHelper getAuxiliaryHelper() {
        return auxiliaryHelper;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public RouteGuideSubView getSubview() {
        return subview;
    }

    public ScaledViewFactory getUiAdapterService() {
        // Looks the service up by the key "ui_adapter_service" and casts it. getDimenProvider,
        // getResourceHelper and getUiAdapterWrapper all return this same object.
        return (ScaledViewFactory) getService("ui_adapter_service");
    }

    /** Same as {@link #getUiAdapterService()}, as the flip screen's view angle names it. */
    public ScaledViewFactory getDimenProvider() {
        return getUiAdapterService();
    }

    /** Same as {@link #getAuxiliaryHelper()}: the screen's size. */
    public AuxiliaryHelper getScreenMetrics() {
        return getAuxiliaryHelper();
    }

    /** Same as {@link #getUiAdapterService()}, as the dashboard's items name it. */
    public ScaledViewFactory getResourceHelper() {
        return getUiAdapterService();
    }

    /** The interval's average speed that the interval speed panel shows; null before its data. */
    public Object getIntervalSpeedValue() {
        IntervalSpeedViewModel model = getUiModel(IntervalSpeedViewModel.class);
        // Gives null when the model, its state LiveData or that LiveData's current value is
        // missing, so the speed is read only after the first state has been posted.
        IntervalSpeedViewModel.IntervalSpeedState state = model == null || model.getStateData() == null ? null : model.getStateData().getValue();
        return state == null ? null : state.getAverageSpeed();
    }

    /** The Android context of the page (its activity), as the host, display and view layers name it. */
    public Context getAndroidContext() {
        return getActivity();
    }

    public Context getHostContext() {
        return getAndroidContext();
    }

    public Context getDisplayContext() {
        return getAndroidContext();
    }

    /** The page's logic frame. */
    public RGBaseLogicFrame getPageLogic() {
        return pageLogic;
    }

    /** The route is calculated and its guidance data came. */
    public boolean hasCalcRouteOk() {
        RoutePlanResultModel model = getLogicModel(RoutePlanResultModel.class);
        return model != null && model.isAvailable();
    }

    /** The route-switch confirm dialog is left out while the voice assistant is awake. */
    public boolean shouldSkipSwitchDialog() {
        return AsrManager.getInstance().isWakeUp();
    }

    /** The car is off the route (the guide state's yaw flag). */
    public boolean isYawing() {
        return isGuideRouteFinished();
    }

    /** The statistics source of the page: its guide mode. */
    public String getStatSource() {
        // For example, with no guide config the mode falls back to 1 and the source is "1".
        return String.valueOf(getGuideMode());
    }

    /** The parking cruise can't start on a car's screen. */
    public boolean isCruiseBlocked() {
        return isVmMappingEnabled();
    }

    /** Navigation can't be quit while the page's config blocks leaving it. */
    public boolean isQuitNaviBlocked() {
        // Gives false when there is no logic frame, so quitting is blocked only when the frame's
        // context reports it.
        return pageLogic != null && pageLogic.getContext().isBackPressBlocked();
    }

    /** Whether the guide panel is in mode [id] (3 the simple guide). */
    public boolean isCurrentStateId(int id) {
        // Delegates with a single mode. When no GuidePanelModeViewModel exists, the mode counts as
        // 1, so isCurrentStateId(1) is then true.
        return isRouteGuideModeIn(id);
    }

    public boolean hasState(String stateName) {
        // Asks the RouteGuideFSM singleton, not the stateMachine field set by initControllers.
        return isEventActive(stateName);
    }

    /** Sends the page's messages to its components and leaves the enlarged road map. */
    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    /** The page's messages: to its components (through the message dispatcher) and to its state machine. */
    public final class MessageHandler {
        /**
         * Each call builds a new message aimed at the "RGUI" target, fills in what, arg1, arg2 and
         * obj, and sends it through the shared dispatcher.
         */
        public void sendMessage(int what, int arg1, int arg2, Object obj) {
            messageDispatcher.target("RGUI").what(what).arg1(arg1).arg2(arg2).obj(obj).send();
        }

        public void exitEnlargeRoadmap() {
            // Passes a fixed event text to the FSM singleton's run, which lets the FSM leave the
            // enlarged-map state.
            RouteGuideFSM.getInstance().run("收到放大图隐藏消息");
        }
    }

    /** Whether the page is in [stateName] (on top or under the states above it). */
    public boolean isEventActive(String stateName) {
        return RouteGuideFSM.getInstance().hasState(stateName);
    }

    public ScaledViewFactory getUiAdapterWrapper() {
        return getUiAdapterService();
    }

    public NavEventData getNavEventData() {
        return getNaviPathData();
    }

    public PrefixedPreferences getPreference() {
        return getPreferenceService();
    }

    /** The page shows on a car's screen (its views map to the car's). */
    public boolean isIntelligentCar() {
        return isVmMappingEnabled();
    }

    /** The vehicle guided (1 car, 2 motorbike, 3 truck). */
    public int getCarType() {
        // Falls back to 1 when the config has been cleared by clean or was never given.
        return guideConfig != null ? guideConfig.getVehicleType() : 1;
    }

    /** A request to the page component [name]. */
    public ApiRequest forComponent(String name) {
        // Returns only the request builder; the caller still has to add a command and call
        // execute.
        return getApiCenter().component(name);
    }

    public ApiRequest getApiBridge() {
        return getApiCenter();
    }

    public ViewGroup getRouteGuideContainer() {
        // Both this method and getGuideRootView return the same CommonDialog container; the second
        // one is typed as a plain View.
        return CommonDialog.getInstance().getContainer();
    }

    public View getGuideRootView() {
        return CommonDialog.getInstance().getContainer();
    }

    public int getGuideMode() {
        return guideConfig != null ? guideConfig.getGuideMode() : 1;
    }

    public boolean isGuideDataReady() {
        // Only the first call with no cached model looks the model up. The result is the model's
        // busy flag, not its availability.
        if (guideDataModel == null) {
            guideDataModel = getLogicModel(RoutePlanResultModel.class);
        }
        return guideDataModel.isBusy();
    }

    public void triggerDialogComponent() {
        // Sends command 10016 to the dialogs component with no argument and ignores the result.
        getApiCenter().component("RGDialogsComponent").command(10016).execute();
    }

    protected void registerVmClasses(){
        // Registers the single mapping from the dynamic button view model to its iCar subclass;
        // further pairs have to be added through bindVmClass.
        bindVmClass(DynamicBtnView.class, ICarDynamicBtnView.class);
    }

    // 拦截状态仅在设置后 60 秒内有效
    public boolean isMapEventIntercepted(){
        // Uses elapsedRealtime, which does not jump when the wall clock changes. For example, set
        // at 100000 ms, a check at 159999 ms gives true and a check at 160000 ms gives false.
        return interceptMapEvent && SystemClock.elapsedRealtime() - interceptMapEventTime < 60 * 1000L;
    }

    public boolean isRouteGuideVmReady() {
        RouteGuideViewModel model = getUiModel(RouteGuideViewModel.class);
        return model != null && model.isReady();
    }

    public boolean isRouteGuideUiVisible() {
        return RouteGuideUtils.isUiVisible();
    }

    public boolean isNaviConfigEnabled() {
        return NavConfig.getInstance().isEnabled();
    }

    @Override
    public void clean() {
        // The superclass is cleaned first. Clearing guideConfig afterwards makes later getters use
        // their fallbacks, and the dispatcher, manager link and event bus registration are then
        // released in that order.
        super.clean();
        guideConfig = null;
        messageDispatcher.clear();
        RouteGuideManager.getInstance().detach(this);

        EventBusHelper.unregister(this);
    }

    /**
     * Updates the size and both centers together, so the center is always half of the size set
     * last.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        viewCenterX = width / 2;
        viewCenterY = height / 2;
    }

    /**
     * Must run after construction and before any state-machine query, because those queries use
     * stateMachine without a null check.
     */
    public void initControllers(BaseContext baseContext,
                                NaviLogicController stateMachine,
                                MapController3 mapController,
                                ViewAngleController viewAngleController,
                                AuxiliaryHelper auxiliaryHelper) {
        this.setBaseContext(baseContext);
        this.stateMachine = stateMachine;
        this.mapController = mapController;
        this.viewAngleController = viewAngleController;
        this.auxiliaryHelper = auxiliaryHelper;
    }

    /**
     * Removes [event] from the dispatcher, the opposite of registerMessage; a null event is
     * ignored.
     */
    public void requestState(MessageEvent event) {
        if (messageDispatcher != null && event != null) {
            messageDispatcher.unregister(event);
        }
    }

    public void setSubview(RouteGuideSubView subview) {
        this.subview = subview;
    }

    protected void bindVmClass(Class<?> phoneVmClass, Class<?> iCarVmClass){
        // The subclass check runs only while PRO_NAV logging is enabled; otherwise any pair is
        // stored. A second binding for the same phone class replaces the first.
        if(LogModule.PRO_NAV.isEnabled()&& ! phoneVmClass.isAssignableFrom(iCarVmClass)){
            throw new RuntimeException("phoneVMClass not iCarVMClass parent class");
        }
        vmClassMap.put(phoneVmClass,iCarVmClass);
    }

    public void setSettingPageShown(boolean isShown) {
        // Passes [isShown] as the argument of command 10006 to the setting page component.
        getApiCenter().component("RGSettingPageComponent").command(10006).arg(isShown).execute();
    }

    public boolean queryComponentFlag(String componentName, int commod) {
        ApiResult result = getApiCenter().component(componentName).command(commod).execute();
        // Gives false when the component returns no result or the result lacks "resultA".
        return result != null && result.getBoolean("resultA", false);
    }

    public boolean runStateAction(String traceName, Bundle bundle) {
        // Forwards [bundle] with the trace name to the state machine set by initControllers.
        return stateMachine.run(traceName, bundle);
    }

    /**
     * Compares the guide panel mode with each item in turn. With no panel view model the mode
     * counts as 1, so modes (1, 3) then give true; an empty list always gives false.
     */
    public boolean isRouteGuideModeIn(int... modes) {
        int mode = 1;
        GuidePanelModeViewModel uiModel = getUiModel(GuidePanelModeViewModel.class);
        if (uiModel != null) {
            mode = uiModel.getGuidePanelMode();
        }
        for (int modeItem : modes) {
            if (mode == modeItem) {
                return true;
            }
        }
        return false;
    }

    public boolean isProNavEnabled() {
        return DeviceUtils.INSTANCE.isProNavSupported();
    }

    public int queryComponentInt(String componentName, int commod) {
        ApiResult result = getApiCenter().component(componentName).command(commod).execute();
        // Reads "resultA" with no default and gives 0 only when there is no result at all.
        return result != null ? result.getInt("resultA") : 0;
    }

    public void registerMessage(MessageEvent event) {
        if (messageDispatcher != null && event != null) {
            messageDispatcher.register(event);
        }
    }

    public void setInterceptMapEvent(boolean interceptMapEvent) {
        this.interceptMapEvent = interceptMapEvent;
        // The timestamp is refreshed even when the flag is cleared, so the 60-second window always
        // starts at the last call.
        this.interceptMapEventTime = SystemClock.elapsedRealtime();
        if(LogModule.PRO_NAV.isEnabled()){
            LogModule.PRO_NAV.log("setInterceptMapEvent:"+interceptMapEvent+", interceptorMapEventTime:"+interceptMapEventTime);
        }
    }

    public boolean isGuideModeIn(int... modes) {
        // The style code is checked only while the guide panel is in mode 1, which is also the
        // default when the panel view model is absent; any other panel mode gives false.
        if (!isRouteGuideModeIn(1)) {
            return false;
        }
        // With no RouteGuideViewModel the style code is taken as 0, so a caller passing 0 still
        // matches.
        int mode = 0;
        RouteGuideViewModel uiModel = getUiModel(RouteGuideViewModel.class);
        if (uiModel != null) {
            mode = uiModel.getGuideStyleCode();
        }
        for (int modeItem : modes) {
            if (mode == modeItem) {
                return true;
            }
        }
        return false;
    }

    public boolean isTalosSwitchEnabled() {
        // While PRO_NAV logging is on and the feature switch is disabled, this gives false
        // whatever the cloud config holds. Otherwise it reads the cloud key, which defaults to
        // false.
        if(LogModule.PRO_NAV.isEnabled() && FeatureSwitch.isDisabled()){
            return false;
        }

        return CloudConfig.getInstance().getBoolean("talos_switch_cs_list",false);
    }

    public ApiResult invokeComponent(String componentName, int commod) {
        // Returns the raw result, which can be null, for callers that need keys other than
        // "resultA".
        return getApiCenter().component(componentName).command(commod).execute();
    }

    @Override
    public <T extends UiModel<? extends DataCenterLiteBizContext>> T getUiModel(Class<T> modelClass) {
        // Each UI model lookup, including the ones made by this class, passes through
        // resolveVmClass. When mapping is on, a request for a registered phone class therefore
        // returns its iCar model.
        return super.getUiModel(resolveVmClass(modelClass));
    }

    public boolean isCurrentState(String... targetState) {
        // A null array gives false, and so does an empty or null current state. Otherwise a match
        // needs exact string equality with one of the targets.
        if (targetState == null) return false;
        String currentState = getCurrentState();
        if(LogModule.PRO_NAV.isEnabled()){
            LogModule.PRO_NAV.log(getClass().getName(),"isCurrentState: "+currentState);
        }
        if(TextUtils.isEmpty(currentState)) return false;

        for (String state : targetState) {
            if(currentState.equals(state)) return true;
        }
        return false;
    }

    /** Same as {@link #isCurrentState(String...)}. */
    public boolean isCurrentStateIn(String... targetState) {
        return isCurrentState(targetState);
    }

    public boolean isGuideRouteAvailable() {
        RouteGuideModel model = getLogicModel(RouteGuideModel.class);
        // Gives the guide state's fake-yawing flag, and false when the model or its state is
        // missing.
        return model != null && model.getGuideState() != null ? model.getGuideState().isFakeYawing() : false;
    }

    @Override
    public PerformanceMonitor getPerformanceMonitor() {
        return super.getPerformanceMonitor();
    }

    // 判断是否重写注册了
    protected <T extends UiModel> Class<T> resolveVmClass(Class<T> modelClass) {
        // An unregistered class, or any class while mapping is disabled, is returned unchanged;
        // the cast relies on the subclass check in bindVmClass.
        if(vmMappingEnabled){
            Class<?> iCarVmClass = vmClassMap.get(modelClass);
            if(iCarVmClass == null){
                return modelClass; // 注册类中查找iCar代替类，未找到返回Phone侧类
            }else{
                return (Class<T>) iCarVmClass;
            }
        }else{
            return modelClass;
        }
    }

    public void notifyDialogIndex(int index) {
        // Passes [index] as the argument of command 10015 to the dialogs component.
        getApiCenter().component("RGDialogsComponent").command(10015).arg(index).execute();
    }

    public boolean isCurrentGlassState(String... targetState) {
        // Follows the same rules as isCurrentState, but reads the state machine's glass state.
        if (targetState == null) return false;
        String currentState = getCurrentGlassState();
        if(LogModule.PRO_NAV.isEnabled()){
            LogModule.PRO_NAV.log(getClass().getName(),"isCurrentGlassState: "+currentState);
        }
        if(TextUtils.isEmpty(currentState)) return false;

        for (String state : targetState) {
            if(currentState.equals(state)) return true;
        }
        return false;
    }

    public boolean isPreferenceEnabled() {
        CarStateModel carStateModel = getLogicModel(CarStateModel.class);
        // Gives false when the car state model or its LiveData is missing; otherwise it returns
        // the LiveData's current value.
        if (carStateModel != null && carStateModel.getPreferenceLive() != null) {
            return carStateModel.getPreferenceLive().getValue();
        }
        return false;
    }

    public boolean isGuideActive() {
        return guideConfig != null && guideConfig.isGuideActive();
    }

    public boolean isHighwaySubscribed() {
        ApiResult result = getApiCenter().component("RGHighwaySubscribeComponent").command(3).execute();
        return result != null && result.getBoolean("resultA", false);
    }

    public boolean isVmMappingEnabled() {
        return vmMappingEnabled;
    }

    public boolean isIndoorParkSupported() {
        // Passes the manager's current route guide state to IndoorParkMessenger.isStateTwo.
        return IndoorParkMessenger.isStateTwo(RouteGuideManager.getInstance().getRouteGuideState());
    }

    public boolean runState(String s) {
        return stateMachine.run(s);
    }

    public boolean isCarMode() {
        return 2 == ProNaviConfig.naviMode;
    }

    public boolean isNavigationSuspended() {
        return guideConfig != null && guideConfig.isNavigationSuspended();
    }

    public boolean isPortrait() {
        // The orientation comes from the CommonDialog singleton, not from the activity's
        // configuration.
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isGuideRouteRerouting() {
        RouteGuideModel model = getLogicModel(RouteGuideModel.class);
        // Gives the guide state's pre-yawing flag, and false when the model or its state is
        // missing.
        return model != null && model.getGuideState() != null ? model.getGuideState().isPreYawing() : false;
    }

    public boolean isAlongRecommendShown() {
        // The component is asked only while the state machine's current state is "DynamicLayer";
        // in any other state this gives false without a query.
        if (!isCurrentState("DynamicLayer")) {
            return false;
        }
        ApiResult result = getApiCenter().component("RGAlongRecommendTalosComponent").command(10005).execute();
        return result != null && result.getBoolean("resultA");
    }

    public boolean isParkingDialogShown() {
        ApiResult result = getApiCenter().component("RGDialogsComponent").command(10017).execute();
        return result != null && result.getBoolean("resultA");
    }

    public boolean isOverlayDisabled() {
        return false;
    }

    public boolean isDynamicLayerPoiShowing() {
        // Reads the current state from the FSM singleton, unlike isAlongRecommendShown, which asks
        // the stateMachine field.
        if ("DynamicLayer".equals(RouteGuideFSM.getInstance().getCurrentState())) {
            return PoiSearchManager.getInstance().isPoiLayerShown();
        }
        return false;
    }

    public String getCurrentState() {
        return stateMachine.getCurrentState();
    }

    public String getCurrentState3() {
        return getCurrentState();
    }

    public boolean isRouteVmActive() {
        EnlargeMapViewModel model = getUiModel(EnlargeMapViewModel.class);
        return model != null && model.getIsShowEnlargeRoadMap();
    }

    public String getCurrentGlassState() {
        return stateMachine.getCurrentGlassState();
    }

    public boolean isStateFlagSet() {
        HudViewModel model = getLogicModel(HudViewModel.class);
        // Reads the update flag of the HUD model, and gives false when that model is missing.
        return model != null ? model.getUpdateFlag().get() : false;
    }

    public int getOrientation() {
        return CommonDialog.getInstance().getOrientation();
    }

    public boolean isOnWaySearchShown() {
        if (!isCurrentState("OnWaySearch")) {
            return false;
        }
        ApiResult result = getApiCenter().component("RGOnwaySearchResultComponent").command(10008).execute();
        return result != null && result.getBoolean("resultA");
    }

    public String getRouteStartName() {
        // Looks the model up by name in the factory and casts it. A missing node or name gives an
        // empty string.
        RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        RoutePlanNode routePlanNode = routePlanModel.getRoutePlanNode();
        return routePlanNode == null || routePlanNode.getName() == null ? "" : routePlanNode.getName();
    }

    public boolean isParkingLotOrSavePark() {
        // 两个组件都会被查询，不做短路
        ApiResult parkingLotResult = getApiCenter().component("RGParkingLotListComponent").command(3).execute();
        boolean parkingLotShown = parkingLotResult != null && parkingLotResult.getBoolean("resultA");
        ApiResult saveParkResult = getApiCenter().component("RGSaveParkComponent").command(10003).execute();
        // The && operator binds tighter than ||, so the second part is true only when the
        // save-park result exists and its "resultA" is true.
        return parkingLotShown || saveParkResult != null && saveParkResult.getBoolean("resultA");
    }

    public String getRouteNodeUid() {
        RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        RoutePlanNode routePlanNode = routePlanModel.getRoutePlanNode();
        // Follows the same lookup as getRouteStartName, but gives the node's UID, with an empty
        // string when the node or UID is missing.
        return routePlanNode == null || routePlanNode.getUID() == null ? "" : routePlanNode.getUID();
    }

    public boolean isParkingListShown() {
        // Uses the FSM singleton's current state; the parking list component is asked only in
        // "DynamicLayer".
        if (!"DynamicLayer".equals(RouteGuideFSM.getInstance().getCurrentState())) {
            return false;
        }
        ApiResult result = getApiCenter().component("RGParkingLotListComponent").command(3).execute();
        return result != null && result.getBoolean("resultA");
    }

    public NavEventData getNaviPathData() {
        // Reads the NavEventData logic model on each call; getNavEventData returns the same
        // object.
        return getLogicModel(NavEventData.class);
    }

    public boolean isShareComponentShown() {
        ApiResult result = getApiCenter().component("RGShareComponent").command(10005).execute();
        return result != null && result.getBoolean("resultA");
    }

    public NaviLogicController getStateMachine() {
        return stateMachine;
    }

    public boolean isAsrEnabled() {
        return AsrManager.getInstance().isEnabled();
    }

    public int getViewCenterX() {
        return viewCenterX;
    }

    public boolean isUgcShown() {
        ApiResult result = getApiCenter().component("RGUgcComponent").command(10007).execute();
        return result != null && result.getBoolean("resultA", false);
    }

    public int getViewCenterY() {
        return viewCenterY;
    }

    public boolean isGuideRouteFinished() {
        RouteGuideModel model = getLogicModel(RouteGuideModel.class);
        // Despite its name, this gives the guide state's yawing flag, and false when the model or
        // its state is missing; isYawing delegates here.
        return model != null && model.getGuideState() != null ? model.getGuideState().isYawing() : false;
    }

    public LifecycleOwner getRouteGuideLifecycle() {
        // The lifecycle comes from the manager's current UI frame, not from this context.
        return RouteGuideManager.getInstance().getUiFrame();
    }

    public void showUgcGroup() {
        // Sends command 10008 to the UGC group component and ignores the result.
        getApiCenter().component("RGUgcGroupComponent").command(10008).execute();
    }
}

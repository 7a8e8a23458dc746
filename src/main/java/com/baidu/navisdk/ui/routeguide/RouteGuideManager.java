package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.framework.AppContextHolder;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.logic.RGLogicContext;
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer;
import com.baidu.navisdk.ui.util.ViewUtils;
import com.baidu.navisdk.ui.widget.BNMessageDialog;
import com.baidu.navisdk.util.common.LogModule;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The route guidance page as the rest of the slice reaches it: the UI context, UI frame and logic
 * frame of the page that is showing (they register themselves when they are made and leave when
 * they are cleaned), the page's controllers, and the guidance state that outlives one frame
 * (the route's nodes, the yaw and recommendation mode).
 */
public final class RouteGuideManager {

    private static final String TAG = "RouteGuideManager";

    private static final RouteGuideManager INSTANCE = new RouteGuideManager();

    /** The page's controller (its model is this manager's guidance state). */
    public static final RouteGuideController controller = RouteGuideController.getInstance();

    private RouteGuideUiContext uiContext;
    private RGBaseLogicFrame logicFrame;
    private WeakReference<RGUiFrame<?>> uiFrameRef;

    private final RouteNodeCache routeNodeCache = new RouteNodeCache();

    /** The navi center a car-projection host hands in; none here. */
    private NaviCenter naviCenter;
    private ViewController viewController;

    private boolean yawFailed;
    private boolean ttsVirtualHumanMode;
    private int currentMode;
    private int sceneId;

    private RouteGuideManager() {
    }

    public static RouteGuideManager getInstance() {
        return INSTANCE;
    }

    /** Whether a guidance page is up (a UI context is registered). */
    public static boolean isActive() {
        return INSTANCE.uiContext != null;
    }

    public static boolean isNavigating() {
        return isActive();
    }

    public static boolean isNaviRunning() {
        return isActive();
    }

    // region page registration

    /** Called by a UI context when it is made: it becomes the current one, with its logic frame. */
    public synchronized void attach(RouteGuideUiContext context, RGBaseLogicFrame frame) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "attach " + context);
        }
        if (uiContext == null) {
            RouteGuideFSM.getInstance().start();
        }
        uiContext = context;
        if (frame != null) {
            logicFrame = frame;
        }
    }

    /** Called by a UI frame when it initializes: its lifecycle is the page's. */
    public synchronized void setUiFrame(RGUiFrame<?> frame) {
        uiFrameRef = frame == null ? null : new WeakReference<RGUiFrame<?>>(frame);
    }

    /** Called by a UI context when it is cleaned; only the current one is let go. */
    public synchronized void detach(RouteGuideUiContext context) {
        if (uiContext != context) {
            return;
        }
        uiContext = null;
        uiFrameRef = null;
        logicFrame = null;
        yawFailed = false;
        currentMode = 0;
        RouteGuideFSM.getInstance().reset();
    }

    /** Lets go of a UI frame that has been destroyed. */
    public synchronized void dispose() {
        RGUiFrame<?> frame = getUiFrame();
        if (frame != null && frame.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            uiFrameRef = null;
        }
    }

    public RouteGuideUiContext getUiContext() {
        return uiContext;
    }

    public RouteGuideUiContext getCurrentUiContext() {
        return getUiContext();
    }

    public RouteGuideUiContext getNaviContext() {
        return getUiContext();
    }

    public RGUiFrame<?> getUiFrame() {
        WeakReference<RGUiFrame<?>> ref = uiFrameRef;
        return ref == null ? null : ref.get();
    }

    public RGBaseLogicFrame getLogicFrame() {
        return logicFrame;
    }

    /** The page's logic context (the logic frame's), where the logic services and models live. */
    public RGLogicContext getRouteBizContext() {
        RGBaseLogicFrame frame = logicFrame;
        return frame == null ? null : frame.getContext();
    }

    public RGLogicContext getRouteContext() {
        return getRouteBizContext();
    }

    public RGLogicContext getActivityBizContext() {
        return getRouteBizContext();
    }

    public RGLogicContext getDataModel() {
        return getRouteBizContext();
    }

    public RGLogicContext getParkState() {
        return getRouteBizContext();
    }

    public RGLogicContext getRouteGuideState() {
        return getRouteBizContext();
    }

    public RGLogicContext getCurrentState() {
        return getRouteBizContext();
    }

    public RGLogicContext getGuideParam() {
        return getRouteBizContext();
    }

    public Activity getActivity() {
        RouteGuideUiContext context = uiContext;
        return context != null ? context.getActivity() : AppContextHolder.getInstance().getCurrentActivity();
    }

    /** The page's activity, or the application when no page is up. */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : AppContextHolder.getInstance().getContext();
    }

    /** The showing UI frame's lifecycle; null without one. */
    public Lifecycle getLifecycle() {
        RGUiFrame<?> frame = getUiFrame();
        return frame == null ? null : frame.getLifecycle();
    }

    public GuideConfig getGuideConfig() {
        RouteGuideUiContext context = uiContext;
        return context == null ? null : context.getGuideConfig();
    }

    // endregion

    // region controllers

    public RouteGuideController getController() {
        return RouteGuideController.getInstance();
    }

    public RouteGuideController getPanelController() {
        return getController();
    }

    public RouteGuideController getControlManager() {
        return getController();
    }

    /** The notification views of the page. */
    public CommonDialog getSubviewManager() {
        return CommonDialog.getInstance();
    }

    /** The map mode and enlarged-map state, with the automatic return from browsing. */
    public MapModeContainer getMapModeController() {
        return MapModeContainer.getInstance();
    }

    public MapModeContainer getMapModeManager() {
        return getMapModeController();
    }

    public MapModeContainer getMapModeHelper() {
        return getMapModeController();
    }

    public MapModeContainer getEnlargeMapModel() {
        return getMapModeController();
    }

    public MapModeContainer getEnlargeRoadMapModel() {
        return getMapModeController();
    }

    public MapModeContainer getEnlargeMapController() {
        return getMapModeController();
    }

    public MapModeContainer getEnlargeRoadMapController() {
        return getMapModeController();
    }

    public int getCurrentMapMode() {
        return MapModeContainer.getInstance().getCurrentMode();
    }

    /** The page's state machine. */
    public RouteGuideFSM getNaviStateController() {
        return RouteGuideFSM.getInstance();
    }

    /** The controller the map's page-level calls go to (leaving browsing, voice changes). */
    public RouteGuideController getMapController() {
        return getController();
    }

    /** The page's dead-reckoning (VDR) service of its logic frame; null without a page. */
    public Object getVdrManager() {
        RGBaseLogicFrame frame = logicFrame;
        return frame == null ? null : frame.getService("RGVdrService");
    }

    public NaviCenter getNaviCenter() {
        return naviCenter;
    }

    /** Set by a car-projection host; none runs here. */
    public void setNaviCenter(NaviCenter naviCenter) {
        this.naviCenter = naviCenter;
    }

    /** The page's switch of its upper UI (the debug gate of the small screen calls it); null without a page. */
    public ViewController getViewController() {
        return viewController;
    }

    public void setViewController(ViewController viewController) {
        this.viewController = viewController;
    }

    public RouteNodeCache getRouteNodeCache() {
        return routeNodeCache;
    }

    // endregion

    // region enlarged map

    /** Hides an enlarged road map that shows: its state is left through the state machine. */
    public void hideEnlargeRoadMap() {
        if (MapModeContainer.getInstance().isAnyEnlargeRoadMapShowing()) {
            RouteGuideFSM.getInstance().run("收到放大图隐藏消息");
        }
        MapModeContainer.getInstance().setEnlargeMode(false);
    }

    public void hideEnlargeMap() {
        hideEnlargeRoadMap();
    }

    public void destroyEnlarge() {
        hideEnlargeRoadMap();
    }

    // endregion

    // region guidance state

    /**
     * Opens the detail page of the UGC event [eventId] on the page (the UGC component's page
     * "ugc_detail", command 10009, with [bundle]); [canDirectShow] lets it show at once.
     */
    public void openUgcDetail(String eventId, boolean canDirectShow, Bundle bundle) {
        RouteGuideUiContext context = uiContext;
        if (context == null) {
            return;
        }
        Bundle extras = bundle != null ? bundle : new Bundle();
        extras.putString("event_id", eventId);
        context.getApiCenter().component("RGUgcComponent").setType(10009).arg("ugc_detail").arg(extras)
                .arg(canDirectShow).execute();
    }

    public void openDetail(String eventId, boolean canDirectShow, Bundle bundle) {
        openUgcDetail(eventId, canDirectShow, bundle);
    }

    public boolean isYawFailed() {
        return yawFailed;
    }

    public void setYawFailed(boolean yawFailed) {
        this.yawFailed = yawFailed;
    }

    public void onYawSuccess() {
        yawFailed = false;
    }

    /**
     * The user's answer to a route recommendation: 2 takes the recommended route, 3 keeps the
     * current one, 4 lets the recommendation lapse. A recommendation panel showing is closed.
     */
    public void switchMode(int mode, boolean force) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "switchMode " + currentMode + " -> " + mode + ", force " + force);
        }
        if (mode == currentMode && !force) {
            return;
        }
        currentMode = mode;
        if (mode != 0) {
            RouteGuideController.getInstance().removeNotification(103);
        }
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /** Back to plain guidance: notifications, controller state and the state stack are cleared. */
    public void resetRouteGuide() {
        CommonDialog.getInstance().clearAll();
        RouteGuideController.getInstance().reset();
        RouteGuideFSM.getInstance().enterNaviState();
    }

    public void resetAll() {
        resetRouteGuide();
        currentMode = 0;
        yawFailed = false;
    }

    public void clearGuideState() {
        resetAll();
        routeNodeCache.clear();
    }

    /**
     * Ends guidance, after the user confirms it when [showDialog]: the engine stops guiding, the
     * page's guidance state and its guide panel are cleared, and the host is asked to close its
     * views.
     */
    public void quitNavi(int reason, boolean showDialog) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "quitNavi reason " + reason + ", dialog " + showDialog);
        }
        RouteGuideUiContext context = uiContext;
        if (showDialog && context != null && context.getActivity() != null) {
            new BNMessageDialog(context.getActivity())
                    .setTitleText(ViewUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                    .setMessage(ViewUtils.getString(R.string.nsdk_string_rg_nav_yaw_exit))
                    .setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                    .setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_rg_exit_check))
                    .setSecondBtnChecked()
                    .setOnSecondBtnClickListener(() -> quitNavi(reason, false))
                    .show();
            return;
        }
        BNRouteGuider.getInstance().stopRouteGuide();
        clearGuideState();
        if (context != null) {
            RouteGuideModel model = context.getLogicModel(RouteGuideModel.class);
            if (model != null) {
                model.clearAllData();
                model.refresh();
            }
            if (context.getSubview() != null) {
                context.getSubview().dismiss();
            }
        }
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public boolean isTtsVirtualHumanMode() {
        return ttsVirtualHumanMode;
    }

    public void setTtsVirtualHumanMode(boolean ttsVirtualHumanMode) {
        this.ttsVirtualHumanMode = ttsVirtualHumanMode;
    }

    // endregion

    // region page conditions

    /** The page's window: whether it is immersive, whether it draws under the status bar. */
    public ScreenState getScreenState() {
        return new ScreenState(getActivity());
    }

    public ScreenState getSettings() {
        return getScreenState();
    }

    /** The page shows the simple guide mode (the guide panel's data model alone). */
    public boolean getGuideDataModel() {
        return isSimpleMode();
    }

    /** Whether the guidance page is in front (its UI frame resumed). */
    public boolean isNaviTop() {
        Lifecycle lifecycle = getLifecycle();
        return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Guidance speaks behind other pages unless the page's navigation is suspended. */
    public boolean canBackgroundSpeak() {
        GuideConfig config = getGuideConfig();
        return config == null || !config.isNavigationSuspended();
    }

    /** The floating guide view may show while a page is up and not in picture-in-picture. */
    public boolean isFloatViewAllowed() {
        return isActive() && !isInPip();
    }

    /** Whether the map shows the simple guide mode. */
    public boolean isSimpleMode() {
        return BNMapController.getInstance().isSimpleModeGuide();
    }

    /** Whether the page is in picture-in-picture (asked of its pip component). */
    public boolean isInPip() {
        RouteGuideUiContext context = uiContext;
        if (context == null) {
            return false;
        }
        ApiResult result = context.invokeComponent("RGPipViewComponent", 10003);
        return result != null && result.getBoolean("resultA", false);
    }

    public boolean isNightMode() {
        return ViewUtils.INSTANCE.isNightStyle();
    }

    public boolean isLandscape() {
        RouteGuideUiContext context = uiContext;
        return context != null && context.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isRouteGuideReady() {
        RouteGuideUiContext context = uiContext;
        return context != null && context.isRouteGuideVmReady();
    }

    // endregion

    /** Switches the page's upper UI between the default screen and the small (outer) screen. */
    public interface ViewController {
        void switchUpperUi();
    }

    /** The page's window as it shows. */
    public static final class ScreenState {
        private final int flags;

        ScreenState(Activity activity) {
            flags = activity == null || activity.getWindow() == null ? 0
                    : activity.getWindow().getAttributes().flags;
        }

        /** The page takes the whole screen (no status bar). */
        public boolean isImmersive() {
            return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        }

        /** The page draws under a see-through status bar. */
        public boolean isFullscreenStatusBar() {
            return isImmersive() || (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
    }

    /** The route's nodes as the page last set them. */
    public static final class RouteNodeCache {
        private RoutePlanNode startNode;
        private List<RoutePlanNode> viaNodes;
        private RoutePlanNode endNode;

        public synchronized RoutePlanNode getStartNode() {
            return startNode;
        }

        public synchronized void setStartNode(RoutePlanNode startNode) {
            this.startNode = startNode;
        }

        public synchronized List<RoutePlanNode> getViaNodes() {
            return viaNodes;
        }

        public synchronized void setViaNodes(List<RoutePlanNode> viaNodes) {
            this.viaNodes = viaNodes;
        }

        public synchronized RoutePlanNode getEndNode() {
            return endNode;
        }

        public synchronized void setEndNode(RoutePlanNode endNode) {
            this.endNode = endNode;
        }

        public synchronized void clear() {
            startNode = null;
            viaNodes = null;
            endNode = null;
        }
    }
}

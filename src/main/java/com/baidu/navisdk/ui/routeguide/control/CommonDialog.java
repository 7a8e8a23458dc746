package com.baidu.navisdk.ui.routeguide.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3;
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils;
import com.baidu.navisdk.util.common.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the guidance page's notifications (in the page's container) and keeps the page-wide view
 * flags they depend on: the local limit panel, the full view, the yaw failure, the guide state.
 */
public final class CommonDialog {

    private static final CommonDialog INSTANCE = new CommonDialog();

    /** The priority each notification type was last made with. */
    private static final Map<Integer, Integer> PRIORITIES = new HashMap<>();

    /** The local limit panel shows. */
    private boolean panelShow;

    private boolean fullViewOn;

    private boolean yawFailed;

    private boolean visible = true;

    private int state;

    private static final int ENLARGE_VIEW_HEIGHT_DP = 200;

    /** Route message notifications: recommendations (103), yaw (112), supply data (123). */
    private static final int[] ROUTE_MESSAGE_TYPES = {103, 112, 123};

    /** The map layers the page hides under a full view, as last asked. */
    private int[] hiddenLayers = new int[0];

    private CommonDialog() {
    }

    public static CommonDialog getInstance() {
        return INSTANCE;
    }

    /** A notification without a type of its own (type 0). */
    public static MapModeSubview3 create() {
        return INSTANCE.createNotification(0);
    }

    public static MapModeSubview3 builder() {
        return create();
    }

    static int getPriorityOf(int type) {
        synchronized (PRIORITIES) {
            Integer priority = PRIORITIES.get(type);
            return priority == null ? 0 : priority;
        }
    }

    /** A new notification of [type] in the page's container. */
    public MapModeSubview3 createNotification(final int type) {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        Context ctx = context != null ? context.getActivity() : RouteGuideManager.getInstance().getContext();
        return new MapModeSubview3(ctx, getContainer(), type) {
            @Override
            public MapModeSubview3 setPriority(int priority) {
                synchronized (PRIORITIES) {
                    PRIORITIES.put(type, priority);
                }
                return super.setPriority(priority);
            }
        };
    }

    public MapModeSubview3 create(int type) {
        return createNotification(type);
    }

    public MapModeSubview3 createNotificationView(int type) {
        return createNotification(type);
    }

    public MapModeSubview3 obtainNotification(int type) {
        return createNotification(type);
    }

    public MapModeSubview3 obtainCommonNotification(int type) {
        return createNotification(type);
    }

    /** A notification with buttons the user answers. */
    public MapModeSubview3 obtainOperableNotification(int type) {
        return createNotification(type).setShowConfirm(true).setShowCancel(true);
    }

    public MapModeSubview3 setType(int type) {
        return createNotification(type);
    }

    public MapModeSubview3 setLevel(int type) {
        return createNotification(type);
    }

    public MapModeSubview3 setNotificationType(int type) {
        return createNotification(type);
    }

    /** The page's container; null without a page. */
    public ViewGroup getContainer() {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        return context == null ? null : context.getContainerView();
    }

    /** The view of [resId] in the page's container; null without it. */
    public ViewGroup getContainer(int resId) {
        ViewGroup container = getContainer();
        return container == null ? null : (ViewGroup) container.findViewById(resId);
    }

    /** The guide panel's width (the left of the page in landscape). */
    public int getPanelWidth() {
        return RouteGuideUtils.getPanelWidth();
    }

    /** The height an enlarged road map takes at the top of the page. */
    public int getEnlargeViewHeight() {
        return ScreenUtil.getInstance().dip2px(ENLARGE_VIEW_HEIGHT_DP);
    }

    /** The page's orientation (its context's configuration). */
    public int getOrientation() {
        return RouteGuideManager.getInstance().getContext().getResources().getConfiguration().orientation;
    }

    public boolean isLandscape() {
        return getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** An enlarged map may show unless an operable notification is up. */
    public boolean isAllowEnlargeMapShow(String source) {
        for (MapModeSubview3 view : RouteGuideController.getInstance().getItems()) {
            if (view.isOperable()) {
                return false;
            }
        }
        return visible;
    }

    public boolean isAllowShow(String source) {
        return isAllowEnlargeMapShow(source);
    }

    /** Hides every notification. */
    public void clearAll() {
        RouteGuideController.getInstance().dismissAll(false);
    }

    public void dismissAll() {
        clearAll();
    }

    /** The route's message notifications go (a new route message comes). */
    public void clearRouteMessageViews() {
        for (int type : ROUTE_MESSAGE_TYPES) {
            RouteGuideController.getInstance().hide(type);
        }
    }

    /** The guide's views go back to plain guidance: route messages and the via panel go. */
    public void resetGuideViews() {
        clearRouteMessageViews();
        RouteGuideController.getInstance().hideViaNodePanel();
    }

    public void hideOverlay() {
        clearAll();
    }

    /** Bubbles on the map go (the bubble component's hide, command 3002). */
    public void hideBubbleViews() {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        if (context != null) {
            context.getApiCenter().component("RGBubbleComponent").setType(3002).execute();
        }
    }

    /** The UGC report views go (the UGC group's hide, command 10003). */
    public void hideUgcViews() {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        if (context != null) {
            context.getApiCenter().component("RGUgcGroupComponent").setType(10003).execute();
        }
    }

    /** The ETA of via points goes from the page's event data. */
    public void clearViaEta() {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        if (context != null && context.getNaviPathData() != null) {
            context.getNaviPathData().resetViaPoint();
        }
    }

    /** The map layers [layers] hide while the full view is on, and show again after it. */
    public void updateLayerVisibility(int[] layers) {
        hiddenLayers = layers == null ? new int[0] : layers.clone();
        for (int layer : hiddenLayers) {
            BNMapController.getInstance().showLayer(layer, !fullViewOn);
        }
    }

    /** The fuzzy guide panel is about to show: what covers the guide panel's place goes. */
    public void onFuzzyGuideShow() {
        resetGuideViews();
    }

    /** Before a new notification shows: the views of an ended one go. */
    public void prepare() {
        clearRouteMessageViews();
    }

    public void dismissDialog() {
        RouteGuideController.getInstance().hide(110);
    }

    public void dismissOfflineToOnlineView() {
        dismissDialog();
    }

    /** Notifications show or are hidden all together. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            clearAll();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isPanelShow() {
        return panelShow;
    }

    public void setPanelShow(boolean panelShow) {
        this.panelShow = panelShow;
    }

    public boolean isLocalLimitPanelShow() {
        return isPanelShow();
    }

    public boolean getFullViewOn() {
        return fullViewOn;
    }

    public void setFullViewOn(boolean fullViewOn) {
        this.fullViewOn = fullViewOn;
    }

    public void updateYawFailed(boolean yawFailed) {
        this.yawFailed = yawFailed;
    }

    public boolean isYawFailed() {
        return yawFailed;
    }

    /** The guide state the notifications follow (1 a full-view search state, 0 guidance). */
    public void updateState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

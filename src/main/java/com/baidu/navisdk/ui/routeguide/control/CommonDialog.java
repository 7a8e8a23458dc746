package com.baidu.navisdk.ui.routeguide.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3;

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

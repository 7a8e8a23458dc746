package com.baidu.navisdk.ui.routeguide.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.api.assets.bean.CarIconInfo;
import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.api.setting.SettingManager;
import com.baidu.navisdk.module.nearbysearch.model.ViaPointManager;
import com.baidu.navisdk.pronavi.data.model.NavEventData;
import com.baidu.navisdk.embed.R;

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.asr.AsrManager;
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewCallbacks;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.common.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The guidance page's notifications and tips: which notification views show (by type), whether a
 * new one may show, tips, and the page actions asked of the page. A notification made by
 * {@link CommonDialog} registers here when it shows and leaves when it hides; an operable one
 * (with buttons) keeps others of a lower priority out.
 */
public class RouteGuideController {

    private static final String TAG = "RouteGuideController";

    private static final RouteGuideController INSTANCE = new RouteGuideController();

    /** Accepts every event (a special page mode). */
    protected boolean mIsSpecialMode;

    private boolean enabled = true;

    /** Whether an action of this controller is on screen. */
    private boolean showing;

    /** The notification views showing, by type, in the order they came. */
    private final Map<Integer, MapModeSubview3> views = new LinkedHashMap<>();

    private final Set<Integer> shownTips = new HashSet<>();

    private final Set<Integer> shownMessages = new HashSet<>();

    private int tipId = -1;

    private String lastTip;

    private boolean partAvoidanceShowing;

    private final CarIconHandler carIconHandler = new CarIconHandler();

    /** The guidance state (1 guidance began) and whether an offline route is being tried. */
    private int state;
    private boolean tryOffline;

    private static final int TYPE_VIA_PANEL = 120;
    private static final int TYPE_PART_AVOIDANCE = 151;

    public RouteGuideController() {
    }

    public static RouteGuideController getInstance() {
        return INSTANCE;
    }

    // region notification views

    /** Called by a notification view when it shows. */
    public synchronized void onViewShown(int type, MapModeSubview3 view) {
        views.remove(type);
        views.put(type, view);
    }

    /** Called by a notification view when it hides. */
    public synchronized void onViewHidden(int type, MapModeSubview3 view) {
        if (views.get(type) == view) {
            views.remove(type);
        }
    }

    /** The views showing; clearing it forgets them. */
    public Collection<MapModeSubview3> getItems() {
        return views.values();
    }

    public synchronized MapModeSubview3 getView(int type) {
        return views.get(type);
    }

    public synchronized boolean isShowing(int type) {
        return views.containsKey(type);
    }

    public boolean isViewExist(int type) {
        return isShowing(type);
    }

    public boolean isNotificationShowing(int type) {
        return isShowing(type);
    }

    /**
     * Whether a notification of [type] may show now: the controller is on, accepts the command,
     * and no operable notification of a higher priority shows.
     */
    public synchronized boolean isAllowed(int type) {
        if (!enabled || !isAllowedCommand(type) || !canHandleEvent(type, false)) {
            return false;
        }
        int priority = CommonDialog.getPriorityOf(type);
        for (MapModeSubview3 view : views.values()) {
            if (view.getType() != type && view.isOperable() && view.getPriority() > priority) {
                return false;
            }
        }
        return true;
    }

    public boolean allowShow(int type) {
        return isAllowed(type);
    }

    public boolean canShowNotification(int type) {
        return isAllowed(type);
    }

    public boolean allowOperableNotificationShow(int type) {
        return isAllowed(type);
    }

    /** Clears the way for an operable notification: those showing are hidden. */
    public void prepareOperableNotification() {
        for (MapModeSubview3 view : snapshot()) {
            if (view.isOperable()) {
                view.interrupt();
            }
        }
    }

    public void hide(int type) {
        MapModeSubview3 view = getView(type);
        if (view != null) {
            view.hide();
        }
    }

    public void removeView(int type) {
        hide(type);
    }

    public void removeNotification(int type) {
        hide(type);
    }

    public void dismissNotification(int type) {
        hide(type);
    }

    public void hideOperableNotification(int type) {
        hide(type);
    }

    /** Hides every notification; [keepOperable] leaves the operable ones. */
    public void dismissAll(boolean keepOperable) {
        for (MapModeSubview3 view : snapshot()) {
            if (!keepOperable || !view.isOperable()) {
                view.hide();
            }
        }
    }

    public void closeOtherPanels() {
        dismissAll(false);
    }

    private synchronized List<MapModeSubview3> snapshot() {
        return new ArrayList<>(views.values());
    }

    /** A notification of [type] with [text]; null when it may not show. */
    public MapModeSubview3 showNotification(int type, int priority, String text, String subText,
                                            int confirmMode, int showMode) {
        if (!isAllowed(type)) {
            return null;
        }
        MapModeSubview3 view = CommonDialog.getInstance().createNotification(type)
                .setText(text).setSubText(subText);
        if (priority >= 0) {
            view.setPriority(priority);
        }
        view.setShowConfirm(confirmMode != 2).setShowCancel(confirmMode != 2).show();
        return view;
    }

    /** A plain notification with [text]; [success] picks its look. */
    public void showNotification(String text, boolean success) {
        if (TextUtils.isEmpty(text) || !isAllowed(100)) {
            return;
        }
        CommonDialog.getInstance().createNotification(100).setText(text).setSuccess(success)
                .setAutoHideTime(3000).show();
    }

    public void showNotification(String text) {
        showNotification(text, true);
    }

    /** A dialog-like notification (type 110) with buttons; null when it may not show. */
    public MapModeSubview3 showDialogSubview(MapModeSubview3.SubViewListener listener, Runnable onDismiss) {
        if (!isAllowed(110)) {
            return null;
        }
        return CommonDialog.getInstance().obtainOperableNotification(110).setListener(listener)
                .setDismissListener(onDismiss);
    }

    /** The notification of a partial avoidance on the route (type 151): title, road and content. */
    public MapModeSubview3 showPartAvoidanceNotification(String title, String road, String content,
                                                         View.OnClickListener clickListener,
                                                         SubviewCallbacks.VisibilityListener callbacks) {
        if (!isAllowed(TYPE_PART_AVOIDANCE)) {
            return null;
        }
        MapModeSubview3 view = CommonDialog.getInstance().createNotification(TYPE_PART_AVOIDANCE)
                .setTitle(title).setText(road).setSubText(content).setOnClickListener(clickListener)
                .setVisibilityListener(callbacks);
        view.show();
        return view;
    }

    public void hidePartAvoidanceNotification() {
        hide(TYPE_PART_AVOIDANCE);
        partAvoidanceShowing = false;
    }

    /**
     * The via points' panel (type 120): the next via point's name and how far it is, as the
     * guidance last told the page (its closest via remain).
     */
    public void showViaNodePanel() {
        if (!isShowing(TYPE_VIA_PANEL) && isAllowed(TYPE_VIA_PANEL)) {
            List<RoutePlanNode> vias = ViaPointManager.INSTANCE.getUnPassedApproachPoiList();
            RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
            NavEventData data = context == null ? null : context.getLogicModel(NavEventData.class);
            String name = vias.isEmpty() ? null : vias.get(0).getName();
            String distance = data == null || data.closestViaRemain().getRemainDistance() <= 0 ? null
                    : StringUtils.formatDistance(data.closestViaRemain().getRemainDistance());
            CommonDialog.getInstance().createNotification(TYPE_VIA_PANEL).setShowClose(true)
                    .setTitle(name).setText(distance).show();
        }
    }

    public void hideViaNodePanel() {
        hide(TYPE_VIA_PANEL);
    }

    /** The map area the page's views leave free: the container's bounds on screen; null without a page. */
    public Rect getMapViewBound() {
        ViewGroup container = CommonDialog.getInstance().getContainer();
        if (container == null) {
            return null;
        }
        Rect rect = new Rect();
        return container.getGlobalVisibleRect(rect) ? rect : null;
    }

    /** Opens the system page that grants the app drawing over other apps (for the floating guide). */
    public void showOverlayPermissionGuide() {
        Context context = RouteGuideManager.getInstance().getContext();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // endregion

    // region tips

    /** A short tip on the page; [success] picks its look. */
    public void showTip(String text, boolean success) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        lastTip = text;
        Context context = RouteGuideManager.getInstance().getContext();
        TipTool.onCreateToastDialog(context, text);
    }

    public void showTextTip(String text, boolean success) {
        showTip(text, success);
    }

    /** An entry tip of the engine ("tipId", "content" in [bundle]). */
    public void showTip(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        tipId = bundle.getInt("tipId", -1);
        if (tipId >= 0) {
            shownTips.add(tipId);
        }
        showTip(bundle.getString("content", bundle.getString("text")), true);
    }

    public void showTip48(Bundle bundle) {
        showTip(bundle);
    }

    /** An entry tip with sub tips: the tip, then each child's text. */
    public void showChildTip(Bundle bundle, List<Bundle> children) {
        showTip(bundle);
        if (children != null) {
            for (Bundle child : children) {
                showTip(child.getString("content", child.getString("text")), true);
            }
        }
    }

    public boolean isTipShown(int id) {
        return shownTips.contains(id);
    }

    /** The current entry tip; -1 for none. */
    public int getTipId() {
        return tipId;
    }

    public String getLastTip() {
        return lastTip;
    }

    /** Whether a message of [type] (a local message shown on the page) has shown. */
    public boolean hasShownMsg(int type) {
        return shownMessages.contains(type);
    }

    public void onMsgShown(int type) {
        shownMessages.add(type);
    }

    // endregion

    // region actions

    /**
     * A page action ([action] with its [bundle]) sent to the page's components through its
     * message dispatcher. Returns whether it was handed on.
     */
    public boolean handleAction(int action, Bundle bundle) {
        if (!canHandleEvent(action, false) || !isAllowedCommand(action)) {
            return false;
        }
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        if (context == null) {
            return false;
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "handleAction " + action + ", " + bundle);
        }
        context.getMessageDispatcher().target("RGUI").what(action).obj(bundle).send();
        return true;
    }

    public boolean dispatch(int action) {
        return handleAction(action, null);
    }

    /** The user acted on the page: the return from browsing waits again. */
    public void onUserOperation() {
        MapModeContainer.getInstance().resetAutoBack();
    }

    public void onCurrentRouteClicked() {
        onUserOperation();
    }

    // endregion

    // region state

    /** The guidance state changed ([state] 1: guidance began; [tryOffline]: an offline route is tried). */
    public void updateState(int state, boolean tryOffline) {
        this.state = state;
        this.tryOffline = tryOffline;
        CommonDialog.getInstance().updateState(state);
    }

    /** The notifications follow the guidance state again. */
    public void refreshState() {
        CommonDialog.getInstance().updateState(state);
    }

    public boolean isTryOffline() {
        return tryOffline;
    }

    /** The tip that the voice assistant can be woken while guiding. */
    public void showVoiceNotifyTip() {
        showTip(RouteGuideManager.getInstance().getContext().getString(R.string.nsdk_k_voice_notify_tip), true);
    }

    /** The default voice has changed to the cloud voice: a tip says so. */
    public void notifyCloudTtsChange() {
        showTip(RouteGuideManager.getInstance().getContext().getString(R.string.nsdk_k_cloud_tts_tip), true);
    }

    /** Leaves browsing the map for guidance. */
    public void exitBrowseState() {
        MapModeContainer.getInstance().exitBrowseState();
    }

    /** The parking dialog (type 152) goes. */
    public void dismissParkingDialog() {
        hide(152);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setShowing(boolean showing) {
        if (this.showing == showing) {
            return;
        }
        this.showing = showing;
        if (showing) {
            onEnterState();
        } else {
            onExitState();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** Back to no tip and nothing showing (the views stay). */
    public void reset() {
        tipId = -1;
        showing = false;
        partAvoidanceShowing = false;
        onResetState();
    }

    public boolean isPartAvoidanceNotificationShowing() {
        return partAvoidanceShowing;
    }

    public void onPartAvoidanceShow(boolean showing) {
        partAvoidanceShowing = showing;
    }

    public void onPartAvoidanceDismiss() {
        partAvoidanceShowing = false;
    }

    /** The car icon of the guidance, as the assets service reports it. */
    public CarIconHandler getCarIconHandler() {
        return carIconHandler;
    }

    /** Keeps the car icon in use: the one the assets service reports, or the default (none) when that fails. */
    public static final class CarIconHandler {
        private CarIconInfo carIconInfo;

        public void handleCarIcon(CarIconInfo info) {
            carIconInfo = info;
        }

        public void handleCarIconFailed() {
            carIconInfo = null;
        }

        /** The icon in use; null for the default car. */
        public CarIconInfo getCarIconInfo() {
            return carIconInfo;
        }
    }

    /** The guidance state the controller works on (the current recommendation mode...). */
    public RouteGuideManager getModel() {
        return RouteGuideManager.getInstance();
    }

    /** Whether the guidance's voice mode is mute (2). */
    public boolean isVoiceMuted() {
        return SettingManager.getInstance().getVoiceMode() == 2;
    }

    // endregion

    // region hooks of a page mode

    /** Whether [action] can be handled now; an automatic one waits while something shows. */
    protected boolean canHandleEvent(int action, boolean autoAdvance) {
        return mIsSpecialMode || enabled && (!autoAdvance || !showing);
    }

    /** Whether the voice assistant leaves [action] alone (it is not awake). */
    protected boolean isAsrInactive(int action) {
        return !AsrManager.getInstance().isWakeUp();
    }

    /** Whether [action] may take the screen now. */
    public boolean isPrimaryAction(int action) {
        return isAsrInactive(action);
    }

    protected boolean isAllowedCommand(int action) {
        return true;
    }

    protected void onResetState() {
    }

    protected void onEnterState() {
    }

    protected void onExitState() {
    }

    // endregion
}

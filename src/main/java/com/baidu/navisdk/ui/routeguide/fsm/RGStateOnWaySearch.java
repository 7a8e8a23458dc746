/*
 * Drives the route-guidance state used while searching along the way, built on the dynamic-layer
 * state's enter, execute, UI and map-status hooks. Entering blocks road-condition display and
 * exiting releases it, and exit also queues a background return to the navigation state. On
 * execution it clears the user full-view flag and marks the on-way search state in the shared
 * guide-state model before the superclass runs. Its UI and map hooks switch the map to full view
 * unless that view is locked, and they refresh the bucket items and the route POI overlay.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import android.os.Bundle;

import com.baidu.navisdk.api.map.MapApi;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.framework.ActivityBizContext;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.module.pronavi.model.ProNaviModel;
import com.baidu.navisdk.poisearch.model.PoiSearchModel;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.control.EventDispatcher;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.routeguide.model.RGGuideStateModel;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.worker.lite.WorkerCenter;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.nplatform.comapi.map.FullViewStateEvent;

public class RGStateOnWaySearch extends RGStateDynamicLayer {

    private static final String TAG = "RGStateOnWaySearch";

    @Override
    public boolean intercept(Bundle bundle) {
        return super.intercept(bundle);
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        // The road-condition block is switched on here and switched off again in exit, so the two
        // must stay paired.
        JNIGuidanceControl.getInstance().setRoadConditionBlock(true);
    }

    @Override
    public void excute(Bundle bundle) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(TAG, "excute by reflection");
        }
        // The flag is cleared and the search state is set before super.excute, so the superclass
        // sees both values already updated.
        RouteGuideFSM.getInstance().setFullViewByUser(false);
        RGGuideStateModel.getInstance().setOnWaySearchState(true);
        super.excute(bundle);
    }

    @Override
    public void exit() {
        super.exit();
        JNIGuidanceControl.getInstance().setRoadConditionBlock(false);
        // The return to the navigation state is queued on a worker task instead of running inline,
        // so it happens after the superclass exit and the block release.
        WorkerCenter.submit(new LiteWorkerTask("RGStateOnWaySearch::exit") {

            @Override
            public void run() {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log("BNWorkerCenter", "exit to enterNaviState");
                }
                RouteGuideManager.getInstance().getNaviStateController().enterNaviState();
            }
        });
    }

    @Override
    protected void onActionUI() {
        super.onActionUI();
        ActivityBizContext logicContext = getLogicContext();
        if (logicContext != null) {
            // Asks the multi-map state service for full view; nothing is sent when no logic
            // context is available.
            logicContext.getComponentRouter().target("RGMultiMapStateService")
                    .action(524290)
                    .firstParam("fullView")
                    .secondParam(Boolean.TRUE)
                    .send();
        }

        RouteGuideUiContext uiContext = getUiContext();
        if (uiContext != null) {
            refreshBucketAllItemVisible(uiContext);
        }

        CommonDialog.getInstance().updateState(1);
    }

    private void refreshBucketAllItemVisible(RouteGuideUiContext uiContext) {
        if (uiContext != null) {
            uiContext.getComponentRouter()
                    .target("RGBucketGroupComponent")
                    .action(1005)
                    .send();
        }
    }

    @Override
    protected void onActionLayers() {
        super.onActionLayers();
    }

    @Override
    protected void onActionMapStatus() {
        super.onActionMapStatus();
        // A locked full view is left untouched; otherwise the guider state and the broadcast event
        // are both set to true.
        if (!RGGuideStateModel.getInstance().isFullViewLocked()) {
            BNRouteGuider.getInstance().setFullViewState(true);
            MessageCenter.getInstance().send(new FullViewStateEvent(true));
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV
                        .log(TAG, "onActionMapStatus " + "SetFullViewState true");
            }
        }

        if (RGGuideStateModel.getInstance().needUpdateMapStatus()) {
            EventDispatcher.getInstance().dispatchBrowseState(RouteGuideFSM.getInstance().isBrowseState());
            boolean isDarkMode = (ProNaviModel.displayMode == 1);
            // An active search with zero results skips the overlay update; no search, or an active
            // search with at least one result, goes ahead.
            if (!PoiSearchModel.getInstance().isSearchActive() || PoiSearchModel.getInstance().getResultCount() > 0) {
                // Holds false on the first pass, because the flag is only set at the end of this
                // method.
                boolean enteredBefore = RGGuideStateModel.getInstance().mapStatusEntered;
                MapApi.getInstance().updateRoutePoiState(isDarkMode, enteredBefore);
            }
        }
        // Set on every call, including when needUpdateMapStatus returned false.
        RGGuideStateModel.getInstance().mapStatusEntered = true;
    }
}

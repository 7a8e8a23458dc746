package com.baidu.navisdk.ui.routeguide.mapmode;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map-mode area of the guidance page: which mode view is asked for (7 is the lane view), by
 * which source, whether an enlarged road map shows, and the automatic return from browsing the
 * map to guidance.
 */
public final class MapModeContainer {

    /** How long browsing the map lasts without a touch before guidance comes back. */
    public static final long AUTO_BACK_DELAY = 10_000L;

    private static final MapModeContainer INSTANCE = new MapModeContainer();

    /** Requested mode views and the source that asked, in request order. */
    private final Map<Integer, Integer> requests = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean enlargeShowing;
    private boolean mapModeVisible = true;
    private boolean uiFrameShown;
    private boolean autoBackEnabled = true;

    private final Runnable autoBack = new Runnable() {
        @Override
        public void run() {
            if (autoBackEnabled && RouteGuideFSM.getInstance().isBrowseState()) {
                exitBrowseState();
            }
        }
    };

    private MapModeContainer() {
    }

    public static MapModeContainer getInstance() {
        return INSTANCE;
    }

    // region mode views

    /** [source] asks for mode view [mode] to show or to go. */
    public synchronized void requestMode(int mode, boolean show, int source) {
        requests.remove(mode);
        if (show) {
            requests.put(mode, source);
        }
    }

    public void setViewVisible(int mode, boolean visible, int source) {
        requestMode(mode, visible, source);
    }

    /** Drops every request; [keepEnlarge] false also ends the enlarged map. */
    public synchronized void resetMode(boolean keepEnlarge) {
        requests.clear();
        if (!keepEnlarge) {
            enlargeShowing = false;
        }
    }

    /** The mode view asked for last; 0 for none. */
    public synchronized int getCurrentMode() {
        int mode = 0;
        for (int requested : requests.keySet()) {
            mode = requested;
        }
        return mode;
    }

    public synchronized boolean isModeShowing(int mode) {
        return requests.containsKey(mode);
    }

    public void setMapModeVisible(boolean visible) {
        mapModeVisible = visible;
    }

    public boolean isMapModeVisible() {
        return mapModeVisible;
    }

    /** Re-runs the actions of the page's current state. */
    public void refresh() {
        RouteGuideFSM fsm = RouteGuideFSM.getInstance();
        fsm.getState(fsm.getTopState()).excute();
    }

    // endregion

    // region enlarged road map

    public void setEnlargeMode(boolean showing) {
        enlargeShowing = showing;
    }

    public boolean isAnyEnlargeRoadMapShowing() {
        return enlargeShowing;
    }

    public boolean isShowing() {
        return isAnyEnlargeRoadMapShowing();
    }

    /** Speech going on is kept while an enlarged road map, which it belongs to, shows. */
    public boolean shouldKeepVoice() {
        return enlargeShowing;
    }

    // endregion

    // region page

    public void onUiFrameShow() {
        uiFrameShown = true;
    }

    public void onUiFrameHide() {
        uiFrameShown = false;
        handler.removeCallbacks(autoBack);
    }

    public boolean isUiFrameShown() {
        return uiFrameShown;
    }

    /** The page's container view; null without a page. */
    public ViewGroup getContainerView() {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        return context == null ? null : context.getContainerView();
    }

    /** Room the mode views take under the bottom bar; they take none of their own. */
    public int getExtraBottomMargin() {
        return 0;
    }

    // endregion

    // region browsing

    /** Leaves browsing the map for guidance. */
    public void exitBrowseState() {
        handler.removeCallbacks(autoBack);
        RouteGuideFSM.getInstance().run("退出游览态");
    }

    /** Guidance comes back [delay] ms from now unless the user touches the map again. */
    public void delayAutoBack(long delay) {
        handler.removeCallbacks(autoBack);
        if (autoBackEnabled) {
            handler.postDelayed(autoBack, delay);
        }
    }

    /** The user acted: the return waits its whole time again. */
    public void resetAutoBack() {
        delayAutoBack(AUTO_BACK_DELAY);
    }

    public void setAutoBackEnabled(boolean enabled) {
        autoBackEnabled = enabled;
        if (!enabled) {
            handler.removeCallbacks(autoBack);
        }
    }

    public boolean isAutoBackEnabled() {
        return autoBackEnabled;
    }

    // endregion
}

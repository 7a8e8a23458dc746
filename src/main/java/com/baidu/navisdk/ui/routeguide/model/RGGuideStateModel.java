package com.baidu.navisdk.ui.routeguide.model;

import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

/**
 * The guidance page's state as the components read it: whether the page is active, whether the
 * user is operating the map ("NAV_STATE_OPERATE") or driving ("NAV_STATE_NAVING"), the full view
 * and the on-way search.
 */
public class RGGuideStateModel {

    private static final RGGuideStateModel INSTANCE = new RGGuideStateModel();

    private boolean active;

    private boolean onWaySearchState;

    /** True once the map status of the on-way search has been entered. */
    public boolean mapStatusEntered;

    public static RGGuideStateModel getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** "NAV_STATE_OPERATE" while the user browses the map, else "NAV_STATE_NAVING". */
    public String getState() {
        return RouteGuideFSM.getInstance().isBrowseState() ? "NAV_STATE_OPERATE" : "NAV_STATE_NAVING";
    }

    /** The full view shows while the user browses the map or asked for it. */
    public boolean isFullViewState() {
        return RouteGuideFSM.getInstance().isBrowseState() || isFullViewLocked();
    }

    /** The user turned the full view on himself: it stays until he leaves it. */
    public boolean isFullViewLocked() {
        return RouteGuideFSM.getInstance().isFullViewByUser();
    }

    public void setOnWaySearchState(boolean onWaySearch) {
        onWaySearchState = onWaySearch;
        if (!onWaySearch) {
            mapStatusEntered = false;
        }
    }

    /** The map status is brought up to date while an on-way search runs. */
    public boolean needUpdateMapStatus() {
        return onWaySearchState;
    }
}

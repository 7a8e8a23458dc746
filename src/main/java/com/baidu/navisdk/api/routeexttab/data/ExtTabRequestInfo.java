package com.baidu.navisdk.api.routeexttab.data;

/**
 * The pending extra tab request: tab type, the route calc id it belongs to and whether it is
 * active.
 */
public class ExtTabRequestInfo {

    private String tabType = "";
    private int calcRouteId = -1;
    private boolean active;

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public int getCalcRouteId() {
        return calcRouteId;
    }

    public void setCalcRouteId(int calcRouteId) {
        this.calcRouteId = calcRouteId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

/*
 * Holds the tabs for one tab name: the name is fixed at construction, while the tab list and the
 * failure flag can change afterwards.
 */
package com.baidu.navisdk.api.routeexttab.data;

import java.util.ArrayList;

/**
 * The extra tabs decoded for one tab name, and whether the last request failed.
 */
public class RouteExtTabData {

    private final String tabName;
    /**
     * Starts as an empty list, so getTabInfos stays non-null unless setTabInfos is given null; the
     * getter returns the list object itself.
     */
    private ArrayList<ExtTabInfo> tabInfos = new ArrayList<>();
    private boolean requestFailed;

    public RouteExtTabData(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public ArrayList<ExtTabInfo> getTabInfos() {
        return tabInfos;
    }

    public void setTabInfos(ArrayList<ExtTabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public boolean isRequestFailed() {
        return requestFailed;
    }

    public void setRequestFailed(boolean requestFailed) {
        this.requestFailed = requestFailed;
    }

    @Override
    public String toString() {
        return "RouteExtTabData(tabName=" + tabName + ", tabInfos=" + tabInfos + ", requestFailed=" + requestFailed + ")";
    }
}

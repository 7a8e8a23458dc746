/*
 * Holds what a route tab shows for one recommended route: its recommendation type and focus id,
 * light and dark tab icons, the first text line, light and dark label icons and a bottom button.
 * RouteTabInfo2 extends it without adding fields. Each field is a plain property with no checks,
 * and the strings and the button stay null until set.
 */
package com.baidu.navisdk.api.routeplan.data.tab;

import com.baidu.navisdk.api.common.data.BottomButton;

/**
 * What a route tab shows for a recommended route: type, focus id, icons, first line, label icons
 * and a bottom button.
 */
public class RouteTransTabInfo {

    private int routeRecType;
    private int routeFocusId;
    private String tabIconUrl;
    private String tabIconDarkUrl;
    private String tabLine1;
    private String labelIconUrl;
    private String labelIconDarkUrl;
    private BottomButton bottomButton;

    public int getRouteRecType() {
        return routeRecType;
    }

    public void setRouteRecType(int routeRecType) {
        this.routeRecType = routeRecType;
    }

    public int getRouteFocusId() {
        return routeFocusId;
    }

    public void setRouteFocusId(int routeFocusId) {
        this.routeFocusId = routeFocusId;
    }

    public String getTabIconUrl() {
        return tabIconUrl;
    }

    public void setTabIconUrl(String tabIconUrl) {
        this.tabIconUrl = tabIconUrl;
    }

    public String getTabIconDarkUrl() {
        return tabIconDarkUrl;
    }

    public void setTabIconDarkUrl(String tabIconDarkUrl) {
        this.tabIconDarkUrl = tabIconDarkUrl;
    }

    public String getTabLine1() {
        return tabLine1;
    }

    public void setTabLine1(String tabLine1) {
        this.tabLine1 = tabLine1;
    }

    public String getLabelIconUrl() {
        return labelIconUrl;
    }

    public void setLabelIconUrl(String labelIconUrl) {
        this.labelIconUrl = labelIconUrl;
    }

    public String getLabelIconDarkUrl() {
        return labelIconDarkUrl;
    }

    public void setLabelIconDarkUrl(String labelIconDarkUrl) {
        this.labelIconDarkUrl = labelIconDarkUrl;
    }

    /** The label icon shown on the tab. */
    public String getIcon() {
        // Returns the same field as getLabelIconUrl, so the tab gets the light label icon; the
        // dark one is read only through getLabelIconDarkUrl.
        return labelIconUrl;
    }

    public BottomButton getBottomButton() {
        return bottomButton;
    }

    public void setBottomButton(BottomButton bottomButton) {
        this.bottomButton = bottomButton;
    }

    @Override
    public String toString() {
        // The two tab icons and the dark label icon are left out of this text, and the bottom
        // button prints through its own toString.
        return "RouteTransTabInfo(routeRecType=" + routeRecType + ", routeFocusId=" + routeFocusId
                + ", tabLine1=" + tabLine1 + ", labelIconUrl=" + labelIconUrl + ", bottomButton=" + bottomButton + ")";
    }
}

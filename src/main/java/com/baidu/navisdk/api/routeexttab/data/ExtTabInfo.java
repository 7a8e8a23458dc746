/*
 * Mutable bean for one extra route tab, filled through setters and read through getters, with no
 * logic beyond toString. Its string fields start as empty strings, so a string getter returns null
 * only after a setter was handed null. routeData and cars stay null, and requestId and routePlanId
 * stay 0, until they are set.
 */
package com.baidu.navisdk.api.routeexttab.data;

import com.baidu.entity.pb.Cars;

/**
 * One extra route tab as the server sends it: texts, icons, button, the start and end as JSON,
 * and the route in protobuf form with the plan id the engine gave it.
 */
public class ExtTabInfo {

    private String tabType = "";
    private String title = "";
    private String icon = "";
    /**
     * The start and end are kept as raw JSON text; nothing in this class parses or checks them.
     */
    private String startPosition = "";
    private String endPosition = "";
    private String tabTitle = "";
    /**
     * The subtitle comes as a prefix, a suffix and an icon, each held in its own field.
     */
    private String tabSubtitlePre = "";
    private String tabSubtitleSuf = "";
    private String tabSubtitleIcon = "";
    private String tabExtInfo = "";
    /**
     * The button's scheme, action type, text and icon are four independent strings, and this class
     * requires none of them.
     */
    private String btnActionScheme = "";
    private String btnActionType = "";
    private String btnText = "";
    private String btnIcon = "";
    private int requestId;
    /**
     * routeData, routePlanId and cars describe the route as raw bytes, the engine's id and decoded
     * form, but each is set on its own and nothing here keeps them consistent.
     */
    private byte[] routeData;
    private long routePlanId;
    /**
     * Null until setCars; getCars returns whatever object was stored last.
     */
    private Cars cars;

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getTabSubtitlePre() {
        return tabSubtitlePre;
    }

    public void setTabSubtitlePre(String tabSubtitlePre) {
        this.tabSubtitlePre = tabSubtitlePre;
    }

    public String getTabSubtitleSuf() {
        return tabSubtitleSuf;
    }

    public void setTabSubtitleSuf(String tabSubtitleSuf) {
        this.tabSubtitleSuf = tabSubtitleSuf;
    }

    public String getTabSubtitleIcon() {
        return tabSubtitleIcon;
    }

    public void setTabSubtitleIcon(String tabSubtitleIcon) {
        this.tabSubtitleIcon = tabSubtitleIcon;
    }

    public String getTabExtInfo() {
        return tabExtInfo;
    }

    public void setTabExtInfo(String tabExtInfo) {
        this.tabExtInfo = tabExtInfo;
    }

    public String getBtnActionScheme() {
        return btnActionScheme;
    }

    public void setBtnActionScheme(String btnActionScheme) {
        this.btnActionScheme = btnActionScheme;
    }

    public String getBtnActionType() {
        return btnActionType;
    }

    public void setBtnActionType(String btnActionType) {
        this.btnActionType = btnActionType;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnIcon() {
        return btnIcon;
    }

    public void setBtnIcon(String btnIcon) {
        this.btnIcon = btnIcon;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns the array itself, not a copy, so a caller that writes into it changes this tab's
     * route data.
     */
    public byte[] getRouteData() {
        return routeData;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setRouteData(byte[] routeData) {
        this.routeData = routeData;
    }

    public long getRoutePlanId() {
        return routePlanId;
    }

    public void setRoutePlanId(long routePlanId) {
        this.routePlanId = routePlanId;
    }

    /** The route of this tab as the engine decoded it. */
    public Cars getCars() {
        return cars;
    }

    public void setCars(Cars cars) {
        this.cars = cars;
    }

    @Override
    public String toString() {
        // Prints only four fields, which keeps the route bytes and the Cars object out of logs.
        return "ExtTabInfo(tabType=" + tabType + ", title=" + title + ", tabTitle=" + tabTitle + ", routePlanId=" + routePlanId + ")";
    }
}

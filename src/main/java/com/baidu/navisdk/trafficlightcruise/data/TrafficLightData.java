/*
 * Holds the twelve flags of the traffic-light cruise page. Each flag is a private field read
 * through its own getter, and the class has no setter, so an instance keeps its starting values.
 * The getter prefixes vary (is, show and get), but each getter returns its field unchanged.
 */
package com.baidu.navisdk.trafficlightcruise.data;

/**
 * 红绿灯巡航页面状态: which parts of the traffic-light cruise page show. A new state shows every
 * part and has voice and search enabled.
 */
public class TrafficLightData {

    private boolean topVisible = true;
    private boolean backBtnVisible = true;
    private boolean divideLineVisible = true;
    private boolean commonAddrVisible = true;
    private boolean levelVisible = true;
    private boolean locateButtonVisible = true;
    private boolean noticeVisible = true;
    private boolean ugcVisible = true;
    private boolean laneLineVisible = true;
    /**
     * showSpeed is the only flag without a Visible or Enabled suffix, and its getter is
     * isShowSpeed.
     */
    private boolean showSpeed = true;
    private boolean voiceEnabled = true;
    private boolean searchEnabled = true;

    public boolean isTopVisible() {
        return topVisible;
    }

    /**
     * The back-button and divide-line flags are read through show-prefixed getters rather than is
     * or get.
     */
    public boolean showBackBtn() {
        return backBtnVisible;
    }

    public boolean showDivideLine() {
        return divideLineVisible;
    }

    public boolean showCommonAddr() {
        return commonAddrVisible;
    }

    public boolean getLevelVisible() {
        return levelVisible;
    }

    public boolean getLocateButtonVisible() {
        return locateButtonVisible;
    }

    public boolean getNoticeVisible() {
        return noticeVisible;
    }

    public boolean isUgcVisible() {
        return ugcVisible;
    }

    public boolean isLaneLineVisible() {
        return laneLineVisible;
    }

    public boolean isShowSpeed() {
        return showSpeed;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    @Override
    public String toString() {
        // Keys are shortened from the field names, so backBtnVisible prints as back and showSpeed
        // as speed. A new instance prints all twelve as true.
        return "TrafficLightData{top=" + topVisible + ", back=" + backBtnVisible + ", divideLine="
                + divideLineVisible + ", commonAddr=" + commonAddrVisible + ", level=" + levelVisible
                + ", locate=" + locateButtonVisible + ", notice=" + noticeVisible + ", ugc=" + ugcVisible
                + ", laneLine=" + laneLineVisible + ", speed=" + showSpeed + ", voice=" + voiceEnabled
                + ", search=" + searchEnabled + "}";
    }
}

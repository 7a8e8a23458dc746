/*
 * Holds one tip's content as mutable fields that the setters store unchanged. The tip parsers
 * reach it through YellowTip.getTipInfo(). Only a few fields have getters here: type, title,
 * tipsBroadcast, showPanel, tipId and, through getAction(), the main action. Unlike
 * YellowTipNoteModel, ids here start at 0 rather than -1, and texts start at null rather than
 * empty.
 */
package com.baidu.navisdk.api.yellowtip.data;

import com.baidu.navisdk.api.common.data.GeoPoint2;
import com.baidu.navisdk.api.common.data.RouteActionInfo;

import java.util.ArrayList;

/**
 * The content of a yellow tip: its type, title, broadcast text and whether it shows a panel, with
 * what the route result shows of it (texts, ids, buttons, actions, bubble, images, pass ids).
 */
public class YellowTipItem {

    /**
     * The type returned by getType(); it is kept apart from tipsType, and toString prints both.
     */
    private int type;
    private String title;
    private String tipsBroadcast;
    private boolean showPanel;
    private String subTitle;
    private String explainTitle;
    private String assistInfo;
    private int tipId;
    private int iconId;
    private int backColorId;
    private String permitInfoId;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * here; the same holds for every list field below.
     */
    private ArrayList<EndButtonInfo> endButtons;
    private int roadNo;
    private int displayPos;
    private int jumpFlag;
    private int panelFlag;
    /**
     * The single eventId and the eventIds list are stored apart, and setting one leaves the other
     * as it was.
     */
    private String eventId;
    private ArrayList<String> eventIds;
    private ArrayList<String> imageUrls;
    private ArrayList<String> copyWritings;
    private int newPattern;
    private String explainSubTitle;
    private String bubbleContent;
    private String bubbleSubContent;
    /**
     * Null until setBubblePoint is called; it is stored apart from bubbleContent and
     * bubbleSubContent.
     */
    private GeoPoint2 bubblePoint;
    private int tipsType;
    private String tag;
    private String tagInfo;
    private String firstLine;
    private ArrayList<String> secondLines;
    /**
     * Three actions are held: buttonAction, mainAction and littleAction. Each has its own setter,
     * and getAction() returns only the main one.
     */
    private RouteActionInfo buttonAction;
    private RouteActionInfo mainAction;
    private RouteActionInfo littleAction;
    /**
     * A boolean, while routeTagOff below is an int; they are set separately.
     */
    private boolean routePreviewOff;
    private int routeTagOff;
    private String cityId;
    private String carLimitInfoId;
    private ArrayList<String> trafficLimitInfoIds;
    private int idssCardId;
    private int uiType;
    /**
     * gifUrl and gifUrlDark are two separate strings, and setting one leaves the other null or as
     * it was.
     */
    private String gifUrl;
    private String gifUrlDark;
    /**
     * passIds and allPassIds are separate lists, each stored as handed to its setter.
     */
    private ArrayList<String> passIds;
    private ArrayList<String> allPassIds;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTipsBroadcast() {
        return tipsBroadcast;
    }

    public void setTipsBroadcast(String tipsBroadcast) {
        this.tipsBroadcast = tipsBroadcast;
    }

    public boolean isShowPanel() {
        return showPanel;
    }

    public void setShowPanel(boolean showPanel) {
        this.showPanel = showPanel;
    }

    public int getTipId() {
        return tipId;
    }

    /** The action of a click on the tip. */
    public RouteActionInfo getAction() {
        // Returns mainAction, as set by setMainAction; it is null until that is called, even when
        // buttonAction or littleAction is set.
        return mainAction;
    }

    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public void setExplainTitle(String explainTitle) { this.explainTitle = explainTitle; }
    public void setAssistInfo(String assistInfo) { this.assistInfo = assistInfo; }
    public void setTipId(int tipId) { this.tipId = tipId; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public void setBackColorId(int backColorId) { this.backColorId = backColorId; }
    public void setPermitInfoId(String permitInfoId) { this.permitInfoId = permitInfoId; }
    public void setEndButtons(ArrayList<EndButtonInfo> endButtons) { this.endButtons = endButtons; }
    public void setRoadNo(int roadNo) { this.roadNo = roadNo; }
    public void setDisplayPos(int displayPos) { this.displayPos = displayPos; }
    public void setJumpFlag(int jumpFlag) { this.jumpFlag = jumpFlag; }
    public void setPanelFlag(int panelFlag) { this.panelFlag = panelFlag; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setEventIds(ArrayList<String> eventIds) { this.eventIds = eventIds; }
    public void setImageUrls(ArrayList<String> imageUrls) { this.imageUrls = imageUrls; }
    public void setCopyWritings(ArrayList<String> copyWritings) { this.copyWritings = copyWritings; }
    public void setNewPattern(int newPattern) { this.newPattern = newPattern; }
    public void setExplainSubTitle(String explainSubTitle) { this.explainSubTitle = explainSubTitle; }
    public void setBubbleContent(String bubbleContent) { this.bubbleContent = bubbleContent; }
    public void setBubbleSubContent(String bubbleSubContent) { this.bubbleSubContent = bubbleSubContent; }
    public void setBubblePoint(GeoPoint2 bubblePoint) { this.bubblePoint = bubblePoint; }
    public void setTipsType(int tipsType) { this.tipsType = tipsType; }
    public void setTag(String tag) { this.tag = tag; }
    public void setTagInfo(String tagInfo) { this.tagInfo = tagInfo; }
    public void setFirstLine(String firstLine) { this.firstLine = firstLine; }
    public void setSecondLines(ArrayList<String> secondLines) { this.secondLines = secondLines; }
    public void setButtonAction(RouteActionInfo buttonAction) { this.buttonAction = buttonAction; }
    public void setMainAction(RouteActionInfo mainAction) { this.mainAction = mainAction; }
    public void setLittleAction(RouteActionInfo littleAction) { this.littleAction = littleAction; }
    public void setRoutePreviewOff(boolean routePreviewOff) { this.routePreviewOff = routePreviewOff; }
    public void setRouteTagOff(int routeTagOff) { this.routeTagOff = routeTagOff; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public void setCarLimitInfoId(String carLimitInfoId) { this.carLimitInfoId = carLimitInfoId; }
    public void setTrafficLimitInfoIds(ArrayList<String> trafficLimitInfoIds) { this.trafficLimitInfoIds = trafficLimitInfoIds; }
    public void setIdssCardId(int idssCardId) { this.idssCardId = idssCardId; }
    public void setUiType(int uiType) { this.uiType = uiType; }
    public void setGifUrl(String gifUrl) { this.gifUrl = gifUrl; }
    public void setGifUrlDark(String gifUrlDark) { this.gifUrlDark = gifUrlDark; }
    public void setPassIds(ArrayList<String> passIds) { this.passIds = passIds; }
    public void setAllPassIds(ArrayList<String> allPassIds) { this.allPassIds = allPassIds; }

    @Override
    public String toString() {
        // Prints type, title, tipsBroadcast, showPanel, tipId, tipsType and subTitle only;
        // actions, lists and ids beyond tipId are left out, and an unset string shows as "null".
        return "YellowTipItem{type=" + type + ", title=" + title + ", tipsBroadcast=" + tipsBroadcast
                + ", showPanel=" + showPanel + ", tipId=" + tipId + ", tipsType=" + tipsType + ", subTitle=" + subTitle + "}";
    }
}

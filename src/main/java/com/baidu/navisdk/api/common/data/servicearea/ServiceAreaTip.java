/*
 * Holds one arrival tip as plain fields, each with a getter and setter and no logic between them.
 * The cost is held in three forms: the number estimateCost, the text costText and the styled
 * costSpan. No setter derives one form from another, so whoever updates the cost must set each
 * form that is read. The link is given both as an int index and as a double id, and these are also
 * set independently.
 */
package com.baidu.navisdk.api.common.data.servicearea;

import android.text.SpannableString;

/**
 * The engine's tip on arriving at a service area or toll: texts to broadcast and notify, the link
 * it lies on, the estimated cost and the cost as text and as styled text.
 */
public class ServiceAreaTip {
    private int addDist;
    private int arriveType;
    private String broadcastContent;
    private double estimateCost;
    private long eta;
    private String id;
    private int linkIdx;
    private double linkId;
    private String name;
    private String notifyContent;
    /**
     * tollType and arriveType are stored as given; nothing here checks their values.
     */
    private int tollType;
    private String costText;
    /**
     * SpannableString is Android's text with style spans, which ties this class to the Android
     * framework.
     */
    private SpannableString costSpan;

    public int getAddDist() { return addDist; }
    public void setAddDist(int addDist) { this.addDist = addDist; }
    public int getArriveType() { return arriveType; }
    public void setArriveType(int arriveType) { this.arriveType = arriveType; }
    public String getBroadcastContent() { return broadcastContent; }
    public void setBroadcastContent(String broadcastContent) { this.broadcastContent = broadcastContent; }
    public double getEstimateCost() { return estimateCost; }
    public void setEstimateCost(double estimateCost) { this.estimateCost = estimateCost; }
    public long getEta() { return eta; }
    public void setEta(long eta) { this.eta = eta; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getLinkIdx() { return linkIdx; }
    public void setLinkIdx(int linkIdx) { this.linkIdx = linkIdx; }
    public double getLinkId() { return linkId; }
    public void setLinkId(double linkId) { this.linkId = linkId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNotifyContent() { return notifyContent; }
    public void setNotifyContent(String notifyContent) { this.notifyContent = notifyContent; }
    public int getTollType() { return tollType; }
    public void setTollType(int tollType) { this.tollType = tollType; }
    public String getCostText() { return costText; }
    public void setCostText(String costText) { this.costText = costText; }
    public SpannableString getCostSpan() { return costSpan; }
    public void setCostSpan(SpannableString costSpan) { this.costSpan = costSpan; }
}

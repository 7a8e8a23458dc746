package com.baidu.navisdk.api.routeplan.data.tab;

/**
 * A label on a route tab: name, description and the id of its style config.
 */
public class RouteLabel {

    private String labelName;
    private String labelDesc;
    private int labelConfigId;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelDesc() {
        return labelDesc;
    }

    public void setLabelDesc(String labelDesc) {
        this.labelDesc = labelDesc;
    }

    public int getLabelConfigId() {
        return labelConfigId;
    }

    public void setLabelConfigId(int labelConfigId) {
        this.labelConfigId = labelConfigId;
    }

    @Override
    public String toString() {
        return "RouteLabel(labelName=" + labelName + ", labelDesc=" + labelDesc + ", labelConfigId=" + labelConfigId + ")";
    }
}

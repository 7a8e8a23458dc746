package com.baidu.navisdk.api.routeplan.data.tab;

/**
 * A label on a route tab: name, description and the id of its style config.
 */
public class RouteLabel {

    private String labelName;
    private String labelDesc;
    private int labelConfigId;
    private String iconUrl = "";
    private String background = "";
    private int width;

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

    /** The text shown, the label name. */
    public String getText() {
        return labelName;
    }

    /** Icon of the label's style, empty for none. */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** Background colour of the label's style ("#RRGGBB"), empty for none. */
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /** Least width of the label in pixels. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "RouteLabel(labelName=" + labelName + ", labelDesc=" + labelDesc + ", labelConfigId=" + labelConfigId + ")";
    }
}

package com.baidu.navisdk.api.yellowtip.data;

/**
 * The content of a yellow tip: its type, title, broadcast text and whether it shows a panel.
 */
public class YellowTipItem {

    private int type;
    private String title;
    private String tipsBroadcast;
    private boolean showPanel;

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

    @Override
    public String toString() {
        return "YellowTipItem{type=" + type + ", title=" + title + ", tipsBroadcast=" + tipsBroadcast
                + ", showPanel=" + showPanel + "}";
    }
}

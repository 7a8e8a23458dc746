/*
 * Holds one group as plain mutable state: each setter stores its value unchanged, and the tips
 * list is the only member created here, so callers fill it through getTips(). Groups start with no
 * tag, no event ids and no route md5, all null until set.
 */
package com.baidu.navisdk.api.yellowtip.data;

import java.util.ArrayList;

/**
 * A group of yellow tips of one tab: the tips, the events they tell of and the group's tag. Its
 * priority is the most urgent (smallest) of its tips' priorities; index is its place in the tab.
 */
public class YellowTipGroup {

    private int dataType;
    private String routeMd5;
    private boolean onRoute;
    private int orgIndexOfTab;
    private int index;
    /**
     * Starts at Integer.MAX_VALUE so that a group whose priority was never set ranks below any set
     * tip priority; taking the smaller of this and a tip's priority, for example min(MAX_VALUE,
     * 3), gives that tip's value 3.
     */
    private int priority = Integer.MAX_VALUE;
    private ArrayList<String> eventIds;
    private String tag;
    private String tagInfo;
    /**
     * Final and created here, so getTips() never returns null and every caller adds to this same
     * list.
     */
    private final ArrayList<YellowTip> tips = new ArrayList<>();

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getRouteMd5() { return routeMd5; }
    public void setRouteMd5(String routeMd5) { this.routeMd5 = routeMd5; }
    public boolean isOnRoute() { return onRoute; }
    public void setOnRoute(boolean onRoute) { this.onRoute = onRoute; }
    public int getOrgIndexOfTab() { return orgIndexOfTab; }
    public void setOrgIndexOfTab(int orgIndexOfTab) { this.orgIndexOfTab = orgIndexOfTab; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public ArrayList<String> getEventIds() { return eventIds; }
    public void setEventIds(ArrayList<String> eventIds) { this.eventIds = eventIds; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTagInfo() { return tagInfo; }
    public void setTagInfo(String tagInfo) { this.tagInfo = tagInfo; }
    public ArrayList<YellowTip> getTips() { return tips; }

    @Override
    public String toString() {
        // Leaves out routeMd5, orgIndexOfTab, eventIds and tagInfo, and prints each tip through
        // its own toString.
        return "YellowTipGroup{dataType=" + dataType + ", onRoute=" + onRoute + ", index=" + index + ", priority=" + priority
                + ", tag=" + tag + ", tips=" + tips + "}";
    }
}

package com.baidu.navisdk.api.offlinedata.interfaces.data;

import java.util.ArrayList;

/**
 * The cities of one province in the offline data list.
 */
public class OfflineCityGroup {
    private int groupId;
    private String groupName;
    private final ArrayList<OfflineCityItem> cities = new ArrayList<>();

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }

    /** The live list of the group's cities. */
    public ArrayList<OfflineCityItem> getCities() { return cities; }
}

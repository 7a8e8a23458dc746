/*
 * Holds the highway panel's state as plain mutable fields. Setters fill the fields, isValid
 * decides whether there is anything to show, and reset returns every field to its empty value:
 * null text, -1 distances and hidden. The text helpers build display strings from the fields
 * without changing them, and getRoadName maps an index to one of five names. Nothing here is
 * synchronized, so sharing one instance across threads needs outside locking.
 */
package com.baidu.navisdk.api.routeguide.guidance.data;

import android.text.TextUtils;

/**
 * The highway panel's data: the exit ahead and the one after, the service areas, the toll gate,
 * the entry and the current road; distances below zero mean not known. The getters and setters
 * are Java's so that both Kotlin and Java callers reach them by their usual names.
 */
public class HighwayGuideData {
    private String exitIcCode;
    private String exitIc;
    private String[] exitDirectionNames;
    private String nextRoadName;
    /**
     * Starts at -1; getDistanceText treats any negative value as unknown.
     */
    private int remainDist = -1;
    private int gpAddDist = -1;
    private int totalDist = -1;
    /**
     * Starts at -1; isValidDirection counts only codes above zero as naming a side.
     */
    private int direction = -1;
    private String nextExitIc;
    private String[] nextExitDirectionNames;
    private int nextExitRemainDist = -1;
    private String serviceName;
    private int serviceRemainDist = -1;
    private String nextServiceName;
    private int nextServiceRemainDist = -1;
    private String gateName;
    private int gateRemainDist = -1;
    private int gateTotalDist = -1;
    private String curRoadName;
    private String entryRoadName;
    private int entryRemainDist = -1;
    /**
     * False after construction and after reset, and while it is false isValid returns false
     * whatever the names hold.
     */
    private boolean visible;

    /** Whether the panel has something to show: it is not hidden and names an exit, service or gate. */
    public boolean isValid() {
        // True needs visible plus at least one non-empty name among exitIc, nextRoadName,
        // serviceName and gateName. For example, visible with only gateName set gives true, while
        // visible with all four null or empty gives false. curRoadName and entryRoadName are not
        // checked.
        return visible && !(TextUtils.isEmpty(exitIc) && TextUtils.isEmpty(nextRoadName)
                && TextUtils.isEmpty(serviceName) && TextUtils.isEmpty(gateName));
    }

    /**
     * Restores the same defaults as the field initializers, so a reset instance reads the same as
     * a new one through every getter; any new field needs resetting here as well.
     */
    public void reset() {
        exitIcCode = null;
        exitIc = null;
        exitDirectionNames = null;
        nextRoadName = null;
        remainDist = -1;
        gpAddDist = -1;
        totalDist = -1;
        direction = -1;
        nextExitIc = null;
        nextExitDirectionNames = null;
        nextExitRemainDist = -1;
        serviceName = null;
        serviceRemainDist = -1;
        nextServiceName = null;
        nextServiceRemainDist = -1;
        gateName = null;
        gateRemainDist = -1;
        gateTotalDist = -1;
        curRoadName = null;
        entryRoadName = null;
        entryRemainDist = -1;
        visible = false;
    }

    /**
     * Delegates wholly to reset, so both methods clear the same fields.
     */
    public void clear() {
        reset();
    }

    /** Whether an exit direction code names a side (1 and up); 0 and -1 name none. */
    public static boolean isValidDirection(int direction) {
        // For example, 2 gives true, while 0 and the default -1 give false.
        return direction > 0;
    }

    /** The distance to the exit with its unit, e.g. "2.5公里"; "" while not known. */
    public String getDistanceText() {
        // Zero is a known distance and is formatted. Only negative values, such as the -1 default,
        // give the empty string.
        return remainDist < 0 ? "" : com.baidu.navisdk.util.common.StringUtils.formatDistance(remainDist);
    }

    /** The exit's direction names, space separated; null without any. */
    public String getExitDirection() {
        // A null array and an empty array both give null, not an empty string. The names A and B
        // give "A B".
        return exitDirectionNames == null || exitDirectionNames.length == 0 ? null : TextUtils.join(" ", exitDirectionNames);
    }

    public String getExitName() {
        return exitIc;
    }

    /**
     * Alias of getExitDirection, so it also returns null when there are no direction names.
     */
    public String getDirectionText() {
        return getExitDirection();
    }

    /** The names by index: 0 exit, 1 next road, 2 service area, 3 toll gate, 4 current road. */
    public String getRoadName(int index) {
        // Indexes outside 0 to 4, negatives included, return null, the same as an unset name, so
        // callers cannot tell the two cases apart.
        switch (index) {
            case 0: return exitIc;
            case 1: return nextRoadName;
            case 2: return serviceName;
            case 3: return gateName;
            case 4: return curRoadName;
            default: return null;
        }
    }

    public String getNameByIndex(int index) {
        return getRoadName(index);
    }

    public String getExitIcCode() {
        return exitIcCode;
    }

    public void setExitIcCode(String exitIcCode) {
        this.exitIcCode = exitIcCode;
    }

    public String getExitIc() {
        return exitIc;
    }

    public void setExitIc(String exitIc) {
        this.exitIc = exitIc;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes to it show up in
     * getExitDirection.
     */
    public String[] getExitDirectionNames() {
        return exitDirectionNames;
    }

    /**
     * Keeps the caller's array reference, so later writes by the caller change this object's
     * directions.
     */
    public void setExitDirectionNames(String[] exitDirectionNames) {
        this.exitDirectionNames = exitDirectionNames;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    public int getGpAddDist() {
        return gpAddDist;
    }

    public void setGpAddDist(int gpAddDist) {
        this.gpAddDist = gpAddDist;
    }

    public int getTotalDist() {
        return totalDist;
    }

    public void setTotalDist(int totalDist) {
        this.totalDist = totalDist;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getNextExitIc() {
        return nextExitIc;
    }

    public void setNextExitIc(String nextExitIc) {
        this.nextExitIc = nextExitIc;
    }

    public String[] getNextExitDirectionNames() {
        return nextExitDirectionNames;
    }

    public void setNextExitDirectionNames(String[] nextExitDirectionNames) {
        this.nextExitDirectionNames = nextExitDirectionNames;
    }

    public int getNextExitRemainDist() {
        return nextExitRemainDist;
    }

    public void setNextExitRemainDist(int nextExitRemainDist) {
        this.nextExitRemainDist = nextExitRemainDist;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceRemainDist() {
        return serviceRemainDist;
    }

    public void setServiceRemainDist(int serviceRemainDist) {
        this.serviceRemainDist = serviceRemainDist;
    }

    public String getNextServiceName() {
        return nextServiceName;
    }

    public void setNextServiceName(String nextServiceName) {
        this.nextServiceName = nextServiceName;
    }

    public int getNextServiceRemainDist() {
        return nextServiceRemainDist;
    }

    public void setNextServiceRemainDist(int nextServiceRemainDist) {
        this.nextServiceRemainDist = nextServiceRemainDist;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public int getGateRemainDist() {
        return gateRemainDist;
    }

    public void setGateRemainDist(int gateRemainDist) {
        this.gateRemainDist = gateRemainDist;
    }

    public int getGateTotalDist() {
        return gateTotalDist;
    }

    public void setGateTotalDist(int gateTotalDist) {
        this.gateTotalDist = gateTotalDist;
    }

    public String getCurRoadName() {
        return curRoadName;
    }

    public void setCurRoadName(String curRoadName) {
        this.curRoadName = curRoadName;
    }

    public String getEntryRoadName() {
        return entryRoadName;
    }

    public void setEntryRoadName(String entryRoadName) {
        this.entryRoadName = entryRoadName;
    }

    public int getEntryRemainDist() {
        return entryRemainDist;
    }

    public void setEntryRemainDist(int entryRemainDist) {
        this.entryRemainDist = entryRemainDist;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * This flag gates isValid: setting names without setting it keeps the panel invalid.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Logs only some of the fields; the next exit, entry, current road and most distances are
        // left out.
        return "HighwayGuideData(exitIc=" + exitIc + ", nextRoadName=" + nextRoadName + ", remainDist=" + remainDist
                + ", serviceName=" + serviceName + ", gateName=" + gateName + ", visible=" + visible + ")";
    }
}

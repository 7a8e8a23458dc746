package com.baidu.navisdk.ui.routeguide.model;

import org.json.JSONObject;

/**
 * The destination parking lot's free stalls as the parking server reports them: whether it
 * supports smart stall navigation, its dynamic state (open or closed), which parking bubble type
 * it concerns and whether it came from a real-time query.
 */
public class ParkingStallInfo {

    /** The dynamic state of the lot's stall data. */
    public enum DynamicState {
        OPEN(0), CLOSED(1);

        private final int value;

        DynamicState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static final DynamicState DYNAMIC_CLOSED = DynamicState.CLOSED;

    private boolean supportSmartParkingNavi;
    private int dynamicState;
    private int parkingShowType = 2;
    private int remainStall = -1;
    private boolean realtime;
    private boolean valid;

    /** Reads the server's parking_info object. */
    public void parse(JSONObject json, boolean isRealtime) {
        supportSmartParkingNavi = json.optInt("support_smart_navi", 0) == 1;
        dynamicState = json.optInt("dynamic_state", DynamicState.OPEN.getValue());
        parkingShowType = json.optInt("show_type", 2);
        remainStall = json.optInt("remain_stall", -1);
        realtime = isRealtime;
    }

    public boolean isSupportSmartParkingNavi() { return supportSmartParkingNavi; }
    public int getDynamicState() { return dynamicState; }
    /** The parking bubble type this stall state concerns. */
    public int getParkingShowType() { return parkingShowType; }
    /** Free stalls, -1 when not known. */
    public int getRemainStall() { return remainStall; }
    public boolean isRealtime() { return realtime; }
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }

    @Override
    public String toString() {
        return "ParkingStallInfo{support=" + supportSmartParkingNavi + ", dynamicState=" + dynamicState
                + ", showType=" + parkingShowType + ", remainStall=" + remainStall + ", realtime=" + realtime + ", valid=" + valid + "}";
    }
}

package com.baidu.navisdk.api.common.data.chargestation;

import java.util.ArrayList;

/**
 * A charging station on or near a route: uid, status, pile counts, charge kinds and its place in
 * the sorted station list.
 */
public class ChargeStation {

    private String stationUid;
    private int status;
    private int pileCount;
    private boolean fastCharge;
    private boolean slowCharge;
    private boolean idle;
    private int sortIndex;
    private ArrayList<CsRouteSegment> segments = new ArrayList<>();

    public String getStationUid() {
        return stationUid;
    }

    public void setStationUid(String stationUid) {
        this.stationUid = stationUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPileCount() {
        return pileCount;
    }

    public void setPileCount(int pileCount) {
        this.pileCount = pileCount;
    }

    public boolean isFastCharge() {
        return fastCharge;
    }

    public void setFastCharge(boolean fastCharge) {
        this.fastCharge = fastCharge;
    }

    public boolean isSlowCharge() {
        return slowCharge;
    }

    public void setSlowCharge(boolean slowCharge) {
        this.slowCharge = slowCharge;
    }

    /** True when a pile is free now. */
    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public ArrayList<CsRouteSegment> getSegments() {
        return segments;
    }

    @Override
    public String toString() {
        return "ChargeStation(stationUid=" + stationUid + ", status=" + status + ", pileCount=" + pileCount
                + ", fastCharge=" + fastCharge + ", slowCharge=" + slowCharge + ", idle=" + idle
                + ", sortIndex=" + sortIndex + ")";
    }

    /** A stretch of the route the station serves, by link index. */
    public static class CsRouteSegment {
        private int startLinkIdx;
        private int endLinkIdx;

        public int getStartLinkIdx() {
            return startLinkIdx;
        }

        public void setStartLinkIdx(int startLinkIdx) {
            this.startLinkIdx = startLinkIdx;
        }

        public int getEndLinkIdx() {
            return endLinkIdx;
        }

        public void setEndLinkIdx(int endLinkIdx) {
            this.endLinkIdx = endLinkIdx;
        }
    }
}

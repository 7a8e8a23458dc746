package com.baidu.navisdk.api.common.data.laneline;

/**
 * The lanes the engine shows at the next guide point: one item a lane, and the green-wave update
 * and driving habit that apply to all of them.
 */
public class LaneInfo {
    private LaneItem[] lineItems = new LaneItem[0];
    private int aceUpdate;
    private int driveHabit;
    /** Whether the lane line may be shown, and whether the engine shows lanes at all. */
    private boolean visible = true;
    private boolean laneShow;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLaneShow() {
        return laneShow;
    }

    public void setLaneShow(boolean laneShow) {
        this.laneShow = laneShow;
    }

    public LaneItem[] getLineItems() {
        return lineItems;
    }

    public void setLineItems(LaneItem[] lineItems) {
        this.lineItems = lineItems;
    }

    public int getAceUpdate() {
        return aceUpdate;
    }

    public void setAceUpdate(int aceUpdate) {
        this.aceUpdate = aceUpdate;
    }

    public int getDriveHabit() {
        return driveHabit;
    }

    public void setDriveHabit(int driveHabit) {
        this.driveHabit = driveHabit;
    }

    /** One lane, with the lane-wide values copied in. */
    public static class LaneItem {
        public int mAceUpdate;
        public int mDriveHabit;

        @Override
        public String toString() {
            return "LaneItem(aceUpdate=" + mAceUpdate + ", driveHabit=" + mDriveHabit + ")";
        }
    }
}

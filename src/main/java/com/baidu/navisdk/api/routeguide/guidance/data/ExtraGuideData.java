package com.baidu.navisdk.api.routeguide.guidance.data;

/**
 * The exit from the fast way ahead: the road it leads to, its id, the distance left and its add
 * distance; a remaining distance below zero means no exit is shown.
 */
public class ExtraGuideData {
    private String roadId;
    private String roadName;
    private int remainDist = -1;
    private int addDist = -1;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    public int getAddDist() {
        return addDist;
    }

    public void setAddDist(int addDist) {
        this.addDist = addDist;
    }

    /** Back to no exit. */
    public void reset() {
        roadId = null;
        roadName = null;
        remainDist = -1;
        addDist = -1;
    }

    @Override
    public String toString() {
        return "ExtraGuideData(roadId=" + roadId + ", roadName=" + roadName + ", remainDist=" + remainDist
                + ", addDist=" + addDist + ")";
    }
}

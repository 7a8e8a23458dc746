package com.baidu.navisdk.pronavi.data.vm;

/**
 * What the HUD shows of the guidance: the next turn, its distance and road, and on a highway the
 * exit's direction, distance and IC code.
 */
public class HudInfo {
    private boolean hudOn;
    /** Whether this is a highway update. */
    private boolean update;
    private boolean highWay;
    private int exitDirection;
    private String exitRemainDistance;
    private String exitIcCode;
    private int turnIcon = -1;
    private String remainDistance;
    private String nextRoad;
    private String directRoadName;
    private String direction;
    private String straightDistance;
    private String currentRoad;

    public boolean isHudOn() { return hudOn; }
    public void setHudOn(boolean hudOn) { this.hudOn = hudOn; }
    public boolean isUpdate() { return update; }
    public void setUpdate(boolean update) { this.update = update; }
    public boolean isHighWay() { return highWay; }
    public void setHighWay(boolean highWay) { this.highWay = highWay; }
    public int getExitDirection() { return exitDirection; }
    public void setExitDirection(int exitDirection) { this.exitDirection = exitDirection; }
    public String getExitRemainDistance() { return exitRemainDistance; }
    public void setExitRemainDistance(String exitRemainDistance) { this.exitRemainDistance = exitRemainDistance; }
    public String getExitIcCode() { return exitIcCode; }
    public void setExitIcCode(String exitIcCode) { this.exitIcCode = exitIcCode; }
    public int getTurnIcon() { return turnIcon; }
    public void setTurnIcon(int turnIcon) { this.turnIcon = turnIcon; }
    public String getRemainDistance() { return remainDistance; }
    public void setRemainDistance(String remainDistance) { this.remainDistance = remainDistance; }
    public String getNextRoad() { return nextRoad; }
    public void setNextRoad(String nextRoad) { this.nextRoad = nextRoad; }
    public String getDirectRoadName() { return directRoadName; }
    public void setDirectRoadName(String directRoadName) { this.directRoadName = directRoadName; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public String getStraightDistance() { return straightDistance; }
    public void setStraightDistance(String straightDistance) { this.straightDistance = straightDistance; }
    public String getCurrentRoad() { return currentRoad; }
    public void setCurrentRoad(String currentRoad) { this.currentRoad = currentRoad; }

    /** The HUD's layout: a title (turn, road, distance) on plain roads, subtitles on a highway. */
    public boolean isTitleMode() { return !highWay; }
    /** The road the next turn leads onto, as the title shows it. */
    public String getRoadName() { return directRoadName; }
    public String getDistanceText() { return remainDistance; }

    private int secondIcon = -1;
    private String subtitle3;
    private String subtitle4;
    private String subtitle5;

    /** The highway subtitles: the exit's code, its distance, then what the HUD adds. */
    public String getSubtitle1() { return exitIcCode; }
    public String getSubtitle2() { return exitRemainDistance; }
    public String getSubtitle3() { return subtitle3; }
    public void setSubtitle3(String text) { subtitle3 = text; }
    public String getSubtitle4() { return subtitle4; }
    public void setSubtitle4(String text) { subtitle4 = text; }
    public String getSubtitle5() { return subtitle5; }
    public void setSubtitle5(String text) { subtitle5 = text; }
    /** A second icon beside the subtitles, -1 for none. */
    public int getSecondIcon() { return secondIcon; }
    public void setSecondIcon(int icon) { secondIcon = icon; }

    @Override
    public String toString() {
        return "HudInfo{hudOn=" + hudOn + ", update=" + update + ", highWay=" + highWay + ", turnIcon=" + turnIcon
                + ", remainDistance=" + remainDistance + ", nextRoad=" + nextRoad + ", directRoadName=" + directRoadName
                + ", exitIcCode=" + exitIcCode + ", exitRemainDistance=" + exitRemainDistance + "}";
    }
}

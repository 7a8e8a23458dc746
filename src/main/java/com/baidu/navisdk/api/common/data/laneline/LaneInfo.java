/*
 * Carries one lane-line frame from the engine: the current lane items, a separate copy of the
 * original items, the lane count, the per-lane icon indexes, and the turn, distance, position and
 * flag values for the whole frame. Lane items and lane count are linked: setting items fills in
 * the count only while it is still zero, so a caller that sets an explicit count before the items
 * keeps that count. The index list is created once, has no setter and is handed out live by two
 * getters, so callers fill it in place. The other fields are plain getter and setter pairs with no
 * checks.
 */
package com.baidu.navisdk.api.common.data.laneline;

/**
 * The lanes the engine shows at the next guide point: one item a lane, and the green-wave update
 * and driving habit that apply to all of them.
 */
public class LaneInfo {
    /**
     * Starts as an empty array rather than null, so its length can be read before any items are
     * set; setLineItems(null) does store null here.
     */
    private RGLineItem[] lineItems = new RGLineItem[0];
    /** The items as the engine gave them, before a caller capped or replaced them. */
    private RGLineItem[] originalLineItems = new RGLineItem[0];
    /**
     * Zero means not yet known: the first non-null setLineItems fills it from the array length,
     * and setLaneCount can set it directly, including back to zero so that the next items set it
     * again.
     */
    private int laneCount;
    /** The icon index each lane shows, as the page last worked it out. */
    private final java.util.ArrayList<Integer> laneIndexes = new java.util.ArrayList<>();
    private int style;
    private int mode;
    private int direction;
    private int nextDirection;
    private int highlightType;
    private int laneType;
    private int roadType;
    private int turnType;
    private int turnKind;
    private int actionType;
    private double startDistance;
    private double remainDistance;
    private double x;
    private double y;
    /** Whether the info came from the guidance, and whether it is a demo frame. */
    private boolean fromGuidance;
    private boolean demo;
    private int aceUpdate;
    private int driveHabit;
    /** Whether the lane line may be shown, and whether the engine shows lanes at all. */
    private boolean visible = true;
    private boolean laneShow;

    /**
     * Defaults to true, so a new frame may be shown until a caller turns it off, while laneShow
     * starts false.
     */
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

    public RGLineItem[] getLineItems() {
        return lineItems;
    }

    public void setLineItems(RGLineItem[] lineItems) {
        this.lineItems = lineItems;
        // For example, with a count of 0, four items set the count to 4, and a later set of six
        // items leaves it at 4 because the count is no longer zero; null items leave the count as
        // it was.
        if (laneCount == 0 && lineItems != null) {
            laneCount = lineItems.length;
        }
    }

    public RGLineItem[] getLaneItems() {
        return getLineItems();
    }

    /**
     * Goes through setLineItems, so the same lane-count rule applies.
     */
    public void setLaneItems(RGLineItem[] items) {
        setLineItems(items);
    }

    public RGLineItem[] getOriginalLineItems() {
        return originalLineItems;
    }

    public void setOriginalLineItems(RGLineItem[] items) {
        originalLineItems = items;
    }

    /**
     * Sets only the original items; unlike setLaneItems it never touches the current items or the
     * lane count.
     */
    public void setSourceLaneItems(RGLineItem[] items) {
        setOriginalLineItems(items);
    }

    /** The number of lanes shown; at most the number of items. */
    public int getLaneCount() {
        return laneCount;
    }

    public void setLaneCount(int laneCount) {
        this.laneCount = laneCount;
    }

    public java.util.ArrayList<Integer> getLaneIndexes() {
        return laneIndexes;
    }

    /**
     * Returns the same list as getLaneIndexes, not a copy, so a change made through either getter
     * shows in both.
     */
    public java.util.ArrayList<Integer> getSelectIndexes() {
        return laneIndexes;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getNextDirection() {
        return nextDirection;
    }

    public void setNextDirection(int nextDirection) {
        this.nextDirection = nextDirection;
    }

    public int getHighlightType() {
        return highlightType;
    }

    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }

    public int getLaneType() {
        return laneType;
    }

    public void setLaneType(int laneType) {
        this.laneType = laneType;
    }

    public int getRoadType() {
        return roadType;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public int getTurnType() {
        return turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public int getTurnKind() {
        return turnKind;
    }

    public void setTurnKind(int turnKind) {
        this.turnKind = turnKind;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public double getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(double startDistance) {
        this.startDistance = startDistance;
    }

    public double getRemainDistance() {
        return remainDistance;
    }

    public void setRemainDistance(double remainDistance) {
        this.remainDistance = remainDistance;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public boolean isFromGuidance() {
        return fromGuidance;
    }

    public void setFromGuidance(boolean fromGuidance) {
        this.fromGuidance = fromGuidance;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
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
}

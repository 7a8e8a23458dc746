package com.baidu.navisdk.api.routeguide.guidance.data;

/**
 * The guide point after the next one: its turn kind and road name, the distance to it and
 * whether the way there runs on a highway.
 */
public class CrossGuideData {
    private int nextTurnKind;
    private String nextNextRoadName;
    private int distCur2Next;
    private boolean highwayExCur2Next;
    /** The turn icon of the guide point, as the guide panel shows it. */
    private android.graphics.drawable.Drawable icon;

    public android.graphics.drawable.Drawable getIcon() {
        return icon;
    }

    public void setIcon(android.graphics.drawable.Drawable icon) {
        this.icon = icon;
    }

    public void reset() {
        nextTurnKind = 0;
        nextNextRoadName = null;
        distCur2Next = 0;
        highwayExCur2Next = false;
        icon = null;
    }

    /** Same as {@link #getIcon}: the follow (随后) panel's turn icon. */
    public android.graphics.drawable.Drawable getFuzzyIcon() {
        return icon;
    }

    /** Same as {@link #setIcon}: the follow (随后) panel's turn icon. */
    public void setFuzzyIcon(android.graphics.drawable.Drawable icon) {
        this.icon = icon;
    }

    /** Sets the follow panel's icon and the road name after the next. */
    public void setFuzzyIconAndRoad(android.graphics.drawable.Drawable icon, String nextNextRoadName) {
        this.icon = icon;
        this.nextNextRoadName = nextNextRoadName;
    }

    public int getNextTurnKind() {
        return nextTurnKind;
    }

    public void setNextTurnKind(int nextTurnKind) {
        this.nextTurnKind = nextTurnKind;
    }

    public String getNextNextRoadName() {
        return nextNextRoadName;
    }

    public void setNextNextRoadName(String nextNextRoadName) {
        this.nextNextRoadName = nextNextRoadName;
    }

    public int getDistCur2Next() {
        return distCur2Next;
    }

    public void setDistCur2Next(int distCur2Next) {
        this.distCur2Next = distCur2Next;
    }

    public boolean isHighwayExCur2Next() {
        return highwayExCur2Next;
    }

    public void setHighwayExCur2Next(boolean highwayExCur2Next) {
        this.highwayExCur2Next = highwayExCur2Next;
    }

    @Override
    public String toString() {
        return "CrossGuideData(nextTurnKind=" + nextTurnKind + ", nextNextRoadName=" + nextNextRoadName
                + ", distCur2Next=" + distCur2Next + ", highwayExCur2Next=" + highwayExCur2Next + ")";
    }
}

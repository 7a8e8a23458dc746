package com.baidu.navisdk.api.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An overlay drawn on the map: ids, type, pattern, priority, text contents, points and the click
 * actions keyed by click type.
 */
public class OverlayItem2 {

    public long id;
    public String sid;
    public Map<Integer, ClickItem> clickItems;

    private int type;
    private int priority;
    private int patternId;
    private String[] contents;
    private final List<GeoPoint2> points = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public String[] getContents() {
        return contents;
    }

    public void setContents(String[] contents) {
        this.contents = contents;
    }

    public List<GeoPoint2> getPoints() {
        return points;
    }

    public void addPoint(GeoPoint2 point) {
        points.add(point);
    }

    /** The first point (the anchor of a single-point overlay), or null when there is none. */
    public GeoPoint2 getPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    /**
     * What a click on the overlay does: action type, content, extra data and the zoom range.
     */
    public static class ClickItem {
        public int type;
        public String content;
        public String extra;
        public int zoomMethod;
        public double minLevel;
        public double maxLevel;
    }
}

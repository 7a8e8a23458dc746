package com.baidu.navisdk.api.common.data;

import android.os.Bundle;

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
    /** The POI uid and title the overlay belongs to, and the tags and route hashes it is drawn for. */
    public String uid;
    public String title;
    public String[] visionTags;
    public String[] mapTags;
    public String[] poiTags;
    public String[] texts;
    public List<String> destRouteMd5s;
    public int zoomLevel;

    private int type;
    private int priority;
    private int patternId;
    private String[] contents;
    private final List<GeoPoint2> points = new ArrayList<>();
    private final Bundle extras = new Bundle();

    public OverlayItem2() {
    }

    public OverlayItem2(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTexts(String... texts) {
        this.texts = texts;
    }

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

    /** Makes the given point the overlay's only point. */
    public void setPoint(GeoPoint2 point) {
        points.clear();
        points.add(point);
    }

    /** Extra values handed on with the overlay, such as its statistic. */
    public Bundle getExtras() {
        return extras;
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

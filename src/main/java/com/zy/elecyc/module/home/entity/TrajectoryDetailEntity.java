/*
 * Read-only holder pairing a trip's summary with its points; nothing here sets either field.
 * getPoints returns the stored list itself, so callers see and can change that same list.
 */
package com.zy.elecyc.module.home.entity;

import java.util.List;

/**
 * A trip with its points.
 */
public class TrajectoryDetailEntity {
    private TrajectoryRecordEntity track;
    private List<Point> points;

    public TrajectoryRecordEntity getTrack() {
        return track;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * A point of the trip.
     */
    public static class Point {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}

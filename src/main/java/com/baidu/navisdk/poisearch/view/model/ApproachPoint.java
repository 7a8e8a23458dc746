/*
 * Mutable bean for one approach point: a GeoPoint2 position, a name and a uid, each with its own
 * setter and getter. The toString prints all four fields on separate tab-indented lines for
 * logging.
 */
package com.baidu.navisdk.poisearch.view.model;

import com.baidu.navisdk.api.common.data.GeoPoint2;

public class ApproachPoint {

    private GeoPoint2 point;

    private String name;

    private String uid;

    private boolean userPokingPoint;

    /**
     * The no-argument constructor leaves the reference fields null and the flag false until the
     * setters run.
     */
    public ApproachPoint() {

    }

    public String getName() {
        return name;
    }

    public void setPoint(GeoPoint2 point) {
        this.point = point;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoPoint2 getPoint() {
        return point;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "ApproachPoint{" +
                "\n\t mPoint=" + point +
                "\n\t mName='" + name + '\'' +
                "\n\t mUid='" + uid + '\'' +
                "\n\t isUserPokingPoint=" + userPokingPoint +
                '}';
    }
}

package com.baidu.navisdk.api.common.data;

/**
 * One node of a route request: start, via or end point with its name, uid and city.
 * from and nodeType tell where the node came from (3 = my location, 1 = a picked point).
 */
public class RoutePlanNode implements Cloneable {

    public GeoPoint mGeoPoint;
    public String mName;
    public String mUID;
    /** The floor of an indoor node (a parking space), or null. */
    public String mFloorId;
    private int districtID;
    private String cityName;
    private int from;
    private int nodeType;
    /** The kind of place the node is (a via point's poi type), 0 when unknown. */
    private int poiType;
    /** The node is a point the user picked on the map. */
    private boolean userPokingPoint;

    public RoutePlanNode() {
    }

    public RoutePlanNode(GeoPoint geoPoint, int from, String name, String uid) {
        this.mGeoPoint = geoPoint;
        this.from = from;
        this.mName = name;
        this.mUID = uid;
    }

    public RoutePlanNode(RoutePlanNode other) {
        if (other != null) {
            this.mGeoPoint = other.mGeoPoint == null ? null : new GeoPoint(other.mGeoPoint);
            this.mName = other.mName;
            this.mUID = other.mUID;
            this.mFloorId = other.mFloorId;
            this.parkType = other.parkType;
            this.districtID = other.districtID;
            this.cityName = other.cityName;
            this.from = other.from;
            this.nodeType = other.nodeType;
            this.poiType = other.poiType;
            this.userPokingPoint = other.userPokingPoint;
        }
    }

    /** The node's latitude and longitude scaled by 1e5; 0 without a point. */
    public int getLatitudeE6() {
        return mGeoPoint == null ? 0 : mGeoPoint.getLatitudeE6();
    }

    public int getLongitudeE6() {
        return mGeoPoint == null ? 0 : mGeoPoint.getLongitudeE6();
    }

    public GeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.mGeoPoint = geoPoint;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String uid) {
        this.mUID = uid;
    }

    public int getDistrictID() {
        return districtID;
    }

    public void setDistrictID(int districtID) {
        this.districtID = districtID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** The node's parking kind (reserved stall, stall park…), as the route plan's sub result gives it. */
    private int parkType;

    public int getParkType() {
        return parkType;
    }

    public void setParkType(int parkType) {
        this.parkType = parkType;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isUserPokingPoint() {
        return userPokingPoint;
    }

    public void setUserPokingPoint(boolean userPokingPoint) {
        this.userPokingPoint = userPokingPoint;
    }

    @Override
    public RoutePlanNode clone() {
        return new RoutePlanNode(this);
    }

    @Override
    public String toString() {
        return "RoutePlanNode(name=" + mName + ", uid=" + mUID + ", geoPoint=" + mGeoPoint
                + ", districtID=" + districtID + ", from=" + from + ", nodeType=" + nodeType + ")";
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }
}

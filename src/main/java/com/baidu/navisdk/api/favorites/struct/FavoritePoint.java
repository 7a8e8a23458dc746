package com.baidu.navisdk.api.favorites.struct;

/**
 * Where a favourite lies: the store's node id, its coordinates as the store writes them and its city.
 */
public class FavoritePoint {

    private String nid;
    private String x;
    private String y;
    private int cityId;

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getNid() {
        return nid;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public int getCityId() {
        return cityId;
    }
}

package com.baidu.navisdk.model.datastruct;

import com.baidu.navisdk.api.common.data.GeoPoint;

/**
 * 一次定位结果：经纬度（度）、速度（米/秒）、方向（度）、精度（米）、海拔、卫星数、来源、时间
 */
public class LocationData implements Cloneable {
    public double longitude = -1;
    public double latitude = -1;
    public float speed;
    public float direction;
    public float accuracy;
    public double altitude;
    public int satellitesNum;
    /** The fix's bias from the road, in metres. */
    public float bias;
    public int locType;
    public long time;
    /** The fix's time as the GPS gives it, its kind (6: predicted), the location source's kind. */
    public long gpsTime;
    public int gpsType;
    public int sourceType;
    /** Extra data of the location source (an HD fix carries "hd_loc_result"), and the indoor floor. */
    public String jsonData;
    public String floorId;

    /** The fix's kind (1 a satellite fix), under the name the guidance dialogs read. */
    public int getLocationType() {
        return locType;
    }

    /** 有经纬度的结果才有效 */
    public boolean isValid() {
        return longitude != -1 && latitude != -1;
    }

    /** The fix as a point in degrees scaled by 1e5. */
    public GeoPoint getGeoPoint() {
        GeoPoint point = new GeoPoint();
        point.setLongitudeE6((int) (longitude * 100000));
        point.setLatitudeE6((int) (latitude * 100000));
        return point;
    }

    @Override
    public LocationData clone() {
        try {
            return (LocationData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

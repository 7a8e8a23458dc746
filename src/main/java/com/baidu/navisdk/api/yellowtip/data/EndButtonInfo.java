package com.baidu.navisdk.api.yellowtip.data;

import com.baidu.navisdk.api.common.data.GeoPoint2;

/**
 * A button of a yellow tip that plans to another destination: its title, the destination (input
 * text, map point, uid, city) and its colours.
 */
public class EndButtonInfo {

    private final String btnTitle;
    private final String endInput;
    private final GeoPoint2 showPoint;
    private final String uid;
    private final String cityName;
    private final int cityId;
    private final int borderColor;
    private final int backgroundColor;

    public EndButtonInfo(String btnTitle, String endInput, GeoPoint2 showPoint, String uid, String cityName,
                         int cityId, int borderColor, int backgroundColor) {
        this.btnTitle = btnTitle;
        this.endInput = endInput;
        this.showPoint = showPoint;
        this.uid = uid;
        this.cityName = cityName;
        this.cityId = cityId;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    /** The destination's name: the text the button plans to. */
    public String getName() {
        return endInput;
    }

    public GeoPoint2 getShowPoint() {
        return showPoint;
    }

    public String getUid() {
        return uid;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }

    @Override
    public String toString() {
        return "EndButtonInfo{btnTitle=" + btnTitle + ", endInput=" + endInput + ", uid=" + uid + ", city=" + cityName
                + "(" + cityId + "), borderColor=" + borderColor + ", backgroundColor=" + backgroundColor + "}";
    }
}

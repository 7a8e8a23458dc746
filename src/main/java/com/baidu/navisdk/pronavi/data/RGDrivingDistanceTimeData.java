/*
 * Holds the three texts for the bottom panel's travelled distance and time: a title read from
 * string resources when the object is built, and distance and time texts that start as dash
 * placeholders until callers overwrite them.
 */
package com.baidu.navisdk.pronavi.data;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.ui.util.ViewUtils;

/**
 * 底部已行驶距离和时间
 */
public class RGDrivingDistanceTimeData {

    public final String title = ViewUtils.getString(R.string.nsdk_string_browser_bottom_traveled);
    public String distance = "- -米";
    public String time = "- -分钟";

    @Override
    public String toString() {
        return "RGDrivingDistanceTimeData{" +
                "title='" + title + '\'' +
                ", distance='" + distance + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}

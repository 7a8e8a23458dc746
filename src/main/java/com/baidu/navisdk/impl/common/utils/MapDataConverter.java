/*
 * Converts overlay data between forms: protobuf map data (MGData, NEImageData) into OverlayItem2,
 * OverlayItem2 into Android Bundles, and JSON click entries into OverlayItem2.ClickItem. Click
 * extra text is Base64-encoded with NO_WRAP when written to a Bundle, and Base64-decoded as UTF-8
 * when parsed from JSON. NEImageData contents are decoded as GBK and MGData contents as UTF-8.
 * Every method is static and keeps no state.
 */
package com.baidu.navisdk.impl.common.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.entity.pb.IdssPoint;
import com.baidu.entity.pb.MGData;
import com.baidu.entity.pb.NEImageData;
import com.baidu.entity.pb.NEPoint;
import com.baidu.navisdk.api.common.data.GeoPoint2;
import com.baidu.navisdk.api.common.data.OverlayItem2;
import com.google.protobuf.micro.ByteStringMicro;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class MapDataConverter {
    /**
     * Extra is written only when it is non-empty, so a reader finds no extra key in that case and
     * must treat its absence as empty.
     */
    public static Bundle toClickBundle(OverlayItem2.ClickItem clickItem){
        Bundle bundle = new Bundle();
        bundle.putInt("type",clickItem.type);
        bundle.putString("content",clickItem.content);
        if (!TextUtils.isEmpty(clickItem.extra)){
            // NO_WRAP keeps the encoded text on one line with no trailing newline. The bytes come
            // from the platform default charset.
            String encodeString = Base64.encodeToString(clickItem.extra.getBytes(), Base64.NO_WRAP);
            bundle.putString("extra",encodeString);
        }
        bundle.putInt("zoomMethod",clickItem.zoomMethod);
        bundle.putDouble("minLevel",clickItem.minLevel);
        bundle.putDouble("maxLevel",clickItem.maxLevel);
        return bundle;
    }
    /**
     * Points become per-point Bundles under latitude, longitude and point_z keys, unlike
     * toPointsBundle, which uses point_x and point_y. Contents and click items are written only
     * when present.
     */
    public static Bundle toBundle(OverlayItem2 overlayItem){
        Bundle bundle = new Bundle();
        bundle.putLong("id",overlayItem.id);
        bundle.putString("sid",overlayItem.sid);
        bundle.putInt("priority",overlayItem.getPriority());
        bundle.putInt("patternId",overlayItem.getPatternId());
        Bundle[] points = new Bundle[overlayItem.getPoints().size()];
        for(int i = 0; i < overlayItem.getPoints().size(); ++i) {
            points[i] = new Bundle();
            points[i].putDouble("latitude", overlayItem.getPoints().get(i).getLatitude());
            points[i].putDouble("longitude", overlayItem.getPoints().get(i).getLongitude());
            points[i].putDouble("point_z", overlayItem.getPoints().get(i).getZ());
        }
        bundle.putParcelableArray("pointsArray", points);
        if (overlayItem.getContents() != null){
            bundle.putStringArray("contents",overlayItem.getContents());
        }
        // Click items become an array of Bundles, each holding the map key under "key" and the
        // converted item under "value", in the map's iteration order.
        if (overlayItem.clickItems!= null && !overlayItem.clickItems.isEmpty()){
            Bundle[] clicks = new Bundle[overlayItem.clickItems.size()];
            int index = 0;
            for (Map.Entry<Integer,OverlayItem2.ClickItem> clickItemEntry:
                overlayItem.clickItems.entrySet()) {
                clicks[index] = new Bundle();
                clicks[index].putInt("key",clickItemEntry.getKey());
                clicks[index].putBundle("value",toClickBundle(clickItemEntry.getValue()));
                ++index;
            }
            bundle.putParcelableArray("clickArray",clicks);
        }
        return bundle;
    }

    /**
     * The type is read from "key", the content from "value" and the encoded extra from "extData".
     * Absent fields fall back to the opt defaults: 0 for ints, NaN for doubles and an empty string
     * for extData.
     */
    public static OverlayItem2.ClickItem parseClickItem(JSONObject clickItemJson){
        if (clickItemJson == null){
            return null;
        }
        OverlayItem2.ClickItem clickItem = new OverlayItem2.ClickItem();
        clickItem.type = clickItemJson.optInt("key");
        clickItem.content = clickItemJson.optString("value");
        String data = clickItemJson.optString("extData");
        // An empty extData decodes to an empty extra, while malformed Base64 makes Base64.decode
        // throw IllegalArgumentException.
        clickItem.extra = new String(Base64.decode(data,Base64.NO_WRAP), StandardCharsets.UTF_8);
        clickItem.zoomMethod = clickItemJson.optInt("zoomMethod");
        clickItem.minLevel = clickItemJson.optDouble("minLevel");
        clickItem.maxLevel = clickItemJson.optDouble("maxLevel");
        return clickItem;
    }

    /**
     * Contents stay unset when the message has none. Each point keeps all three coordinates x, y
     * and z.
     */
    public static OverlayItem2 fromMGData(MGData data) {
        OverlayItem2 item = new OverlayItem2();
        item.setPatternId(data.getPatternId());
        item.setPriority(data.getPriority());
        if (data.getContentsCount() > 0) {
            item.setContents(new String[data.getContentsCount()]);
            int index = 0;
            for (ByteStringMicro content : data.getContentsList()) {
                item.getContents()[index++] = content.toStringUtf8();
            }
        }
        if (data.getPointsCount() > 0) {
            for (IdssPoint d : data.getPointsList()) {
                double x = d.getX();
                double y = d.getY();
                double z = d.getZ();
                GeoPoint2 geoPoint = new GeoPoint2(x, y, z);
                item.getPoints().add(geoPoint);
            }
        }
        return item;
    }

    /**
     * Contents get two leading slots, index 0 for the corner id and index 1 for the waterdrop id,
     * followed by the GBK-decoded strings. For example, three contents give an array of length
     * five.
     */
    public static OverlayItem2 fromNEImageData(NEImageData data, String guid) throws java.io.UnsupportedEncodingException {
        OverlayItem2 item = new OverlayItem2();
        item.sid = guid;
        item.setPatternId(data.getPatternid());
        item.setPriority(data.getPriority());
        // With zero contents the array still has length two and holds the two ids.
        if (data.getContentsCount() >= 0) {
            item.setContents(new String[data.getContentsCount() + 2]);

            item.getContents()[0] = String.valueOf(data.getCornerid());
            item.getContents()[1] = String.valueOf(data.getWaterdropid());

            int index = 2;
            for (ByteStringMicro content : data.getContentsList()) {
                // Decoding by charset name is what can raise the UnsupportedEncodingException that
                // the method declares.
                item.getContents()[index++] = content.toString("GBK");
            }
        }
        // At most one 2D point is read, from x and y. Without one, the point list stays empty.
        if (data.hasPoint()) {
            NEPoint d = data.getPoint();
            double x = d.getX();
            double y = d.getY();
            GeoPoint2 geoPoint = new GeoPoint2(x, y);
            item.getPoints().add(geoPoint);
        }
        return item;
    }

    /**
     * @param data 覆盖物数据
     * @param guid 覆盖物的 sid
     * @param overlayItem 覆盖物的点，为空时取 data 中的点
     */
    public static OverlayItem2 fromNEImageDataWithPoint(NEImageData data, String guid, GeoPoint2 overlayItem) throws java.io.UnsupportedEncodingException {
        // The contents layout is the same as in fromNEImageData, ids first and then the GBK
        // strings.
        OverlayItem2 item = new OverlayItem2();
        item.sid = guid;
        item.setPatternId(data.getPatternid());
        item.setPriority(data.getPriority());
        if (data.getContentsCount() >= 0) {
            item.setContents(new String[data.getContentsCount() + 2]);

            item.getContents()[0] = String.valueOf(data.getCornerid());
            item.getContents()[1] = String.valueOf(data.getWaterdropid());

            int index = 2;
            for (ByteStringMicro content : data.getContentsList()) {
                item.getContents()[index++] = content.toString("GBK");
            }
        }
        // The supplied point takes precedence, and the point inside data is used only when
        // overlayItem is null.
        if (overlayItem != null) {
            item.getPoints().add(overlayItem);
        } else if (data.hasPoint()) {
            NEPoint d = data.getPoint();
            double x = d.getX();
            double y = d.getY();
            GeoPoint2 geoPoint = new GeoPoint2(x, y);
            item.getPoints().add(geoPoint);
        }
        return item;
    }

    /**
     * Writes only the points, with longitude under point_x, latitude under point_y and the height
     * under point_z.
     */
    public static Bundle toPointsBundle(OverlayItem2 overlayItem) {
        Bundle bundle = new Bundle();
        Bundle[] points = new Bundle[overlayItem.getPoints().size()];
        for(int i = 0; i < overlayItem.getPoints().size(); ++i) {
            points[i] = new Bundle();
            points[i].putDouble("point_x", overlayItem.getPoints().get(i).getLongitude());
            points[i].putDouble("point_y", overlayItem.getPoints().get(i).getLatitude());
            points[i].putDouble("point_z", overlayItem.getPoints().get(i).getZ());
        }
        bundle.putParcelableArray("pointsArray", points);
        return bundle;
    }

    /**
     * Unlike fromNEImageData, contents here carry no id slots and stay unset when empty, so three
     * contents give an array of length three.
     */
    public static OverlayItem2 fromNEImageDataPoints(NEImageData data, String guid) throws java.io.UnsupportedEncodingException {
        OverlayItem2 item = new OverlayItem2();
        item.sid = guid;
        item.setPatternId(data.getPatternid());
        item.setPriority(data.getPriority());
        if (data.getContentsCount() > 0) {
            item.setContents(new String[data.getContentsCount()]);
            int index = 0;
            for (ByteStringMicro content : data.getContentsList()) {
                item.getContents()[index++] = content.toString("GBK");
            }
        }
        if (data.hasPoint()) {
            NEPoint d = data.getPoint();
            double x = d.getX();
            double y = d.getY();
            GeoPoint2 geoPoint = new GeoPoint2(x, y);
            item.getPoints().add(geoPoint);
        }
        return item;
    }

    /**
     * Produces the same Bundle layout as toPointsBundle.
     */
    public static Bundle toPointsBundleAlt(OverlayItem2 overlayItem) {
        Bundle bundle = new Bundle();
        Bundle[] points = new Bundle[overlayItem.getPoints().size()];
        for(int i = 0; i < overlayItem.getPoints().size(); ++i) {
            points[i] = new Bundle();
            points[i].putDouble("point_x", overlayItem.getPoints().get(i).getLongitude());
            points[i].putDouble("point_y", overlayItem.getPoints().get(i).getLatitude());
            points[i].putDouble("point_z", overlayItem.getPoints().get(i).getZ());
        }
        bundle.putParcelableArray("pointsArray", points);
        return bundle;
    }
}

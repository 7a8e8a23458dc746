package com.baidu.navisdk.api.common.data.destrec;

import com.baidu.navisdk.api.common.data.GeoPoint2;
import com.baidu.navisdk.api.common.data.OverlayItem2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A recommended POI as shown: its place in the tabs, ids, texts, point, street view, parking,
 * route hashes, tags, item rows, overlays and AOI shapes, and its row height.
 */
public class PoiData {
    public int tabIndex;
    public int groupIndex;
    public int index;
    /** 1 the first surrounding POI, 2 the others. */
    public int type;
    /** 0 alone, 1 first, 2 middle, 3 last of its group. */
    public int position;
    public String uid;
    public int poiType;
    public String name;
    public int iconId;
    public GeoPoint2 point;
    public String describe;
    public String buttonText;
    public int highLightTextType;
    public StreetViewData streetView;
    public int relatPoiType;
    public int patternId;
    public String bibleText;
    public DestRecInfo2 parkingInfo;
    public ParkingSpaceData2 parkingSpace;
    public int dis2End;
    public String extJson;
    public String rid;
    public ArrayList<String> destRouteMd5s = new ArrayList<>();
    public String[] routeKeys;
    public ArrayList<ParkingSpaceData> parkingSpaces = new ArrayList<>();
    public String orgVisionContents;
    public String[] visionTags = new String[0];
    public String[] poiTags = new String[0];
    public String[] mapTags = new String[0];
    public ArrayList<String> highLightTexts = new ArrayList<>();
    public ArrayList<DestRecTextSpec> highLightTextSpecs = new ArrayList<>();
    public ArrayList<DestRecElementData> destItems = new ArrayList<>();
    public ArrayList<DestRecElementData> destItems2 = new ArrayList<>();
    public ArrayList<DestRecElementData> destItems3 = new ArrayList<>();
    public ArrayList<DestRecElementData> destItems4 = new ArrayList<>();
    public OverlayItem2 mapGData;
    public int itemHeight;
    public String semanticData;
    public ArrayList<PoiData> gateways = new ArrayList<>();
    public ArrayList<OverlayItem2> gatewayMapDatas = new ArrayList<>();
    public DestRecPoiFeature recPoiFeature;
    public String tertiaryUid;
    public int aoiPatternId;
    public ArrayList<GeoPoint2> aoiPolygonPoints = new ArrayList<>();
    public OverlayItem2 aoiMapData;
    public ArrayList<OverlayItem2> parkingAoiPoints = new ArrayList<>();
    public ArrayList<OverlayItem2> decoreteLinePoints = new ArrayList<>();
    /** Per route key: 1 the POI is on that route, 2 another POI of its group is. */
    public HashMap<String, Integer> curDestTypeMap = new HashMap<>();
    public PoiData routePoiData;

    public OverlayItem2 getMapGData() {
        return mapGData;
    }

    public void setMapGData(OverlayItem2 mapGData) {
        this.mapGData = mapGData;
    }

    /** The row height of the POI. */
    public int getHeight() {
        return itemHeight;
    }

    /** 1 when the POI is on the route of that key, else what curDestTypeMap holds (0 if nothing). */
    public int getDestTypeOf(String routeKey) {
        Integer type = curDestTypeMap.get(routeKey);
        if (type != null) {
            return type;
        }
        return destRouteMd5s.contains(routeKey) ? 1 : 0;
    }

    @Override
    public String toString() {
        return "PoiData(uid=" + uid + ", name=" + name + ", type=" + type + ", tabIndex=" + tabIndex
                + ", groupIndex=" + groupIndex + ", index=" + index + ")";
    }
}

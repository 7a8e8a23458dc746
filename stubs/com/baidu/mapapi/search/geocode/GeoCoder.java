// Stand-in for the map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which is not served.
// There is no address database here: a point's address is computed from the point itself (its
// rounded coordinates), and its city is the one-degree cell that holds it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

/** Turns points into addresses; answers arrive on the main thread. */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Looks up the address of the option's point; false when no point is given. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        LatLng point = option.location;
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = cellName(point);
        String address = String.format(Locale.US, "%s %.5f,%.5f", detail.city, point.latitude, point.longitude);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, detail);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Name of the one-degree cell that holds a point, such as "N31E121". */
    static String cellName(LatLng point) {
        int lat = (int) Math.floor(point.latitude);
        int lng = (int) Math.floor(point.longitude);
        return (lat < 0 ? "S" + -lat : "N" + lat) + (lng < 0 ? "W" + -lng : "E" + lng);
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

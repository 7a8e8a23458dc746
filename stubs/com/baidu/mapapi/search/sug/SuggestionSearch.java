// Stand-in for the map SDK's SuggestionSearch (com.baidu.mapapi.search.sug), which is not served.
// There is no place database here: the places suggested for a keyword are computed from the
// request itself, SUGGESTIONS places named after the keyword at 0.01 degree steps north-east of
// the request's location, in its city.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Suggests places for a typed keyword; answers arrive on the main thread. */
public class SuggestionSearch {
    private static final int SUGGESTIONS = 3;
    private static final double STEP = 0.01;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Asks for suggestions; false when the option has no keyword or no location. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.isEmpty() || option.location == null) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (int i = 1; i <= SUGGESTIONS; i++) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword;
            info.city = option.city == null ? "" : option.city;
            info.pt = new LatLng(option.location.latitude + i * STEP, option.location.longitude + i * STEP);
            info.address = (info.city + " " + option.keyword + " " + i).trim();
            info.uid = String.format(Locale.US, "%s@%.5f,%.5f", option.keyword, info.pt.latitude, info.pt.longitude);
            list.add(info);
        }
        SuggestionResult result = new SuggestionResult(list);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

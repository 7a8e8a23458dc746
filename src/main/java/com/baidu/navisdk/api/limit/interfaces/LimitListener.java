package com.baidu.navisdk.api.limit.interfaces;

import com.baidu.navisdk.api.limit.data.CityBrief;
import com.baidu.navisdk.api.limit.data.CityIdInfo;
import com.baidu.navisdk.api.limit.data.CityLimitData;

import java.util.ArrayList;

/**
 * Receives the decoded answers of restriction requests; each request type ends in one of these
 * or in onFail.
 */
public interface LimitListener {

    default void onCityLimitData(CityLimitData data) {
    }

    default void onCityBriefList(ArrayList<CityBrief> cities) {
    }

    default void onCityIdList(ArrayList<CityIdInfo> cities) {
    }

    default void onFail(int type, int subType) {
    }
}

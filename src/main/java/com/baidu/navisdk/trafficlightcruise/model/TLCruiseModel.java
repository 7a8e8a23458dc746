package com.baidu.navisdk.trafficlightcruise.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData;

/**
 * 红绿灯巡航模型: holds the page state the traffic-light cruise components observe. It starts with
 * a state that shows every part. The components read it under several names, all one live data.
 */
public class TLCruiseModel extends DataModel<PageLogicContext> {

    private final MutableLiveData<TrafficLightData> trafficLightData =
            new MutableLiveData<>(new TrafficLightData());

    public LiveData<TrafficLightData> getTrafficLightLiveData() {
        return trafficLightData;
    }

    public LiveData<TrafficLightData> trafficLightLiveData() {
        return getTrafficLightLiveData();
    }

    public LiveData<TrafficLightData> getTrafficLightData() {
        return getTrafficLightLiveData();
    }

    public LiveData<TrafficLightData> getLiveData() {
        return getTrafficLightLiveData();
    }

    public LiveData<TrafficLightData> getLightData() {
        return getTrafficLightLiveData();
    }

    public LiveData<TrafficLightData> uiStateData() {
        return getTrafficLightLiveData();
    }
}

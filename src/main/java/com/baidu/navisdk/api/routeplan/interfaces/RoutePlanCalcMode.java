package com.baidu.navisdk.api.routeplan.interfaces;

/**
 * How calcRoute gets its route: CALC asks the engine, WITH_CARS replays the Cars data already
 * held, WITH_ENGINE_PB replays the engine's protobuf answer.
 */
public enum RoutePlanCalcMode {
    CALC(0),
    WITH_CARS(1),
    WITH_ENGINE_PB(2);

    public final int typeValue;

    RoutePlanCalcMode(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}

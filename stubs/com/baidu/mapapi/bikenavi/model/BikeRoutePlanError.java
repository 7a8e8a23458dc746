// Stand-in for the bike navigation SDK's BikeRoutePlanError (com.baidu.mapapi.bikenavi.model),
// which is not served.
package com.baidu.mapapi.bikenavi.model;

/** Why a route plan failed. */
public enum BikeRoutePlanError {
    ENGINE_NOT_INIT,
    PARAM_ERROR
}

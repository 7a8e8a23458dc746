/*
 * Wrapper whose data field holds one TrajectoryDetailEntity; it is null until set, and the rest
 * comes from BaseResponse.
 */
package com.zy.elecyc.module.home.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a TrajectoryDetailEntity.
 */
public class TrajectoryDetailResponse extends BaseResponse {
    private TrajectoryDetailEntity data;

    public TrajectoryDetailEntity getData() {
        return data;
    }

    public void setData(TrajectoryDetailEntity data) {
        this.data = data;
    }
}

/*
 * Wrapper whose data field holds one FenceDetailEntity, null until set; the rest is inherited from
 * BaseResponse.
 */
package com.zy.elecyc.module.home.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a FenceDetailEntity.
 */
public class FenceDetailResponse extends BaseResponse {
    private FenceDetailEntity data;

    public FenceDetailEntity getData() {
        return data;
    }

    public void setData(FenceDetailEntity data) {
        this.data = data;
    }
}

/*
 * Wrapper whose data field holds one DeviceModelEntity, null until set; the rest is inherited from
 * BaseResponse.
 */
package com.zy.elecyc.module.home.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a DeviceModelEntity.
 */
public class DeviceModelResponse extends BaseResponse {
    private DeviceModelEntity data;

    public DeviceModelEntity getData() {
        return data;
    }

    public void setData(DeviceModelEntity data) {
        this.data = data;
    }
}

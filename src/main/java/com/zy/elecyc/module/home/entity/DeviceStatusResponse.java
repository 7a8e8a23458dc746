/*
 * Wrapper whose data field holds one DeviceStatusEntity, null until set; the rest is inherited
 * from BaseResponse.
 */
package com.zy.elecyc.module.home.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a DeviceStatusEntity.
 */
public class DeviceStatusResponse extends BaseResponse {
    private DeviceStatusEntity data;

    public DeviceStatusEntity getData() {
        return data;
    }

    public void setData(DeviceStatusEntity data) {
        this.data = data;
    }
}

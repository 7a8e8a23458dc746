/*
 * Wraps a DeviceEntity as the data of a server reply, next to the fields of BaseResponse.
 */
package com.zy.elecyc.module.user.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a device's details.
 */
public class DeviceDetailResponse extends BaseResponse {
    private DeviceEntity data;

    public DeviceEntity getData() {
        return data;
    }

    public void setData(DeviceEntity data) {
        this.data = data;
    }
}

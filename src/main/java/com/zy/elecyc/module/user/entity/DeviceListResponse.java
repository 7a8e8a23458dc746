/*
 * Wraps the user's device list as the data of a server reply; the list is null when never set.
 */
package com.zy.elecyc.module.user.entity;

import java.util.List;
import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying the user's devices.
 */
public class DeviceListResponse extends BaseResponse {
    private List<DeviceEntity> data;

    public List<DeviceEntity> getData() {
        return data;
    }

    public void setData(List<DeviceEntity> data) {
        this.data = data;
    }
}

/*
 * Wrapper whose data field holds one LastDeviceMessageEntity, null until set; the rest is
 * inherited from BaseResponse.
 */
package com.zy.elecyc.module.mine.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a device's newest message.
 */
public class LastDeviceMessageResponse extends BaseResponse {
    private LastDeviceMessageEntity data;

    public LastDeviceMessageEntity getData() {
        return data;
    }

    public void setData(LastDeviceMessageEntity data) {
        this.data = data;
    }
}

/*
 * Wraps an UpgradeInfoEntity as the data of a server reply, next to the fields of BaseResponse.
 */
package com.zy.elecyc.module.system.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying an UpgradeInfoEntity.
 */
public class UpgradeInfoResponse extends BaseResponse {
    private UpgradeInfoEntity data;

    public UpgradeInfoEntity getData() {
        return data;
    }

    public void setData(UpgradeInfoEntity data) {
        this.data = data;
    }
}

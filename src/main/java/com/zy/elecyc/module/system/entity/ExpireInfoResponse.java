/*
 * Wraps an ExpireInfoEntity as the data of a server reply, next to the fields of BaseResponse.
 */
package com.zy.elecyc.module.system.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying an ExpireInfoEntity.
 */
public class ExpireInfoResponse extends BaseResponse {
    private ExpireInfoEntity data;

    public ExpireInfoEntity getData() {
        return data;
    }

    public void setData(ExpireInfoEntity data) {
        this.data = data;
    }
}

/*
 * Wraps an OperatorInfoEntity as the data of a server reply, next to the fields of BaseResponse.
 */
package com.zy.elecyc.module.system.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying the operator's banner.
 */
public class OperatorInfoResponse extends BaseResponse {
    private OperatorInfoEntity data;

    public OperatorInfoEntity getData() {
        return data;
    }

    public void setData(OperatorInfoEntity data) {
        this.data = data;
    }
}

/*
 * Wraps a CreateOrderEntity as the data of a server reply, next to the fields of BaseResponse.
 */
package com.zy.elecyc.module.system.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a created order.
 */
public class CreateOrderResponse extends BaseResponse {
    private CreateOrderEntity data;

    public CreateOrderEntity getData() {
        return data;
    }

    public void setData(CreateOrderEntity data) {
        this.data = data;
    }
}

package com.zy.elecyc.module.system.entity;

/**
 * An order to pay: its id, pay type and the payment app's request data.
 */
public class CreateOrderEntity {
    private String orderId;
    private String payType;
    private String prepayWithRequestData;

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrepayWithRequestData() {
        return prepayWithRequestData;
    }
}

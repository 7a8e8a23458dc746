/*
 * Pairs one route recommendation with an Android Message and an int message type. The
 * recommendation object is created with the holder and is never replaced, so callers fill it in
 * place through getRecommendData.
 */
package com.baidu.navisdk.pronavi.data.model;

import android.os.Message;

import com.baidu.navisdk.pronavi.data.RGRouteRecommendData;

public final class RouteRecommendHolder {
    private RGRouteRecommendData recommendData = new RGRouteRecommendData();

    private int messageType;

    private Message message;

    public final RGRouteRecommendData getRecommendData() {
        return this.recommendData;
    }

    public final void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public final void setMessage(Message message) {
        this.message = message;
    }

    public final Message getMessage() {
        return this.message;
    }

    public final int getMessageType() {
        return this.messageType;
    }
}

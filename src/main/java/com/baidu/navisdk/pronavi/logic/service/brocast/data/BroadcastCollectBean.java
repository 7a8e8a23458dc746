/*
 * Holds one collected voice broadcast: speech id, tag, spoken text, an added distance and the
 * position at broadcast time. Fields are filled through setters, copy duplicates every field, and
 * isValid decides whether the record is usable.
 */
package com.baidu.navisdk.pronavi.logic.service.brocast.data;

import android.text.TextUtils;

/**
 * 播报信息
 */
public final class BroadcastCollectBean {

    private String speechId;

    private String tag;

    private String broadcastContent;

    private int addDist;

    //广播时的 Longitude , Latitude
    private double latitudeE6;

    private double longitudeE6;

    public final BroadcastCollectBean copy() {
        // A field-by-field copy. The strings are shared references, but Java strings are
        // immutable, so later setter calls on either object never affect the other.
        BroadcastCollectBean copy = new BroadcastCollectBean();
        copy.speechId = this.speechId;
        copy.tag = this.tag;
        copy.broadcastContent = this.broadcastContent;
        copy.addDist = this.addDist;
        copy.latitudeE6 = this.latitudeE6;
        copy.longitudeE6 = this.longitudeE6;
        return copy;
    }

    public final void setLatitudeE6(double latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public final void setAddDist(int addDist) {
        this.addDist = addDist;
    }

    public final void setBroadcastContent(String broadcastContent) {
        this.broadcastContent = broadcastContent;
    }

    public final int getAddDist() {
        return this.addDist;
    }

    public final void setLongitudeE6(double longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }

    public final String getSpeechId() {
        return speechId;
    }

    public final void setSpeechId(String speechId) {
        this.speechId = speechId;
    }

    public final String getBroadcastContent() {
        return this.broadcastContent;
    }

    public final double getLatitudeE6() {
        return this.latitudeE6;
    }

    public final double getLongitudeE6() {
        return this.longitudeE6;
    }

    public final boolean isValid() {
        // TextUtils.isEmpty treats null and the empty string alike, so a missing speech id or
        // content makes the bean invalid. addDist and the coordinates are not checked.
        return !TextUtils.isEmpty(this.speechId) && !TextUtils.isEmpty(this.broadcastContent);
    }

    @Override
    public String toString() {
        return "RGBroadcastCollectBean(speechId=" + this.speechId +
                ", tag=" + this.tag + ", broadcastContent=" +
                this.broadcastContent + ", addDist=" + this.addDist +
                ", mLatitudeE6=" + this.latitudeE6 + ", mLongitudeE6=" +
                this.longitudeE6 + ")";
    }
}

/*
 * Carries one plate number through a Parcel. writeToParcel writes the single string and the Parcel
 * constructor reads it back. The two must keep the same fields in the same order.
 */
package com.baidu.navisdk.module.plate.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plate the limit setting screens offer, passed on in bundles.
 */
public class LimitPlateInfo implements Parcelable {

    private String plateNumber;

    public LimitPlateInfo(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * Used by CREATOR; a null plate written as null reads back as null.
     */
    protected LimitPlateInfo(Parcel in) {
        plateNumber = in.readString();
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plateNumber);
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<LimitPlateInfo> CREATOR = new Creator<LimitPlateInfo>() {
        @Override
        public LimitPlateInfo createFromParcel(Parcel in) {
            return new LimitPlateInfo(in);
        }

        @Override
        public LimitPlateInfo[] newArray(int size) {
            return new LimitPlateInfo[size];
        }
    };
}

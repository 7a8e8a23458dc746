// Stand-in for the map SDK's ParcelItem (com.baidu.platform.comjni.tools), which is not served: a
// parcelable holder of one bundle, as the engine hands results.
package com.baidu.platform.comjni.tools;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** One bundle of engine data. */
public class ParcelItem implements Parcelable {
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel source) {
            ParcelItem item = new ParcelItem();
            item.setBundle(source.readBundle(ParcelItem.class.getClassLoader()));
            return item;
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };
}

// Stand-in for the native tools' parcel item: one bundle of a result the engine hands back.
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

import java.io.Serializable;

public class ParcelItem implements Serializable {

    private transient Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}

// Stand-in for the engine's JNI control root, which hands out the engine address and its JNI
// interfaces. No native engine is loaded here: the address is 0, so each JNI interface makes no
// native call, and the engine's cloud data and config answer "not available".
package com.baidu.navisdk.jni.nativecontrol;

import android.os.Bundle;

import com.baidu.navisdk.jni.nativeif.JNIAimeMaterialInterface;
import com.baidu.navisdk.jni.nativeif.JNICloudDataInterface;
import com.baidu.navisdk.jni.nativeif.JNIHttpCenterInterface;
import com.baidu.navisdk.jni.nativeif.JNIPhoneCarConnInterface;

public class DefaultJniNavControl {

    public static final DefaultJniNavControl sInstance = new DefaultJniNavControl();

    private final JNICloudDataInterface cloudDataInterface = new JNICloudDataInterface(0L);
    private JNIAimeMaterialInterface aimeMaterialInterface;
    private JNIHttpCenterInterface httpCenterInterface;
    private JNIPhoneCarConnInterface phoneCarConnInterface;

    public long getJniEngineAddr() {
        return 0L;
    }

    public synchronized JNIAimeMaterialInterface getAimeMaterialInterface() {
        if (aimeMaterialInterface == null) {
            aimeMaterialInterface = new JNIAimeMaterialInterface(getJniEngineAddr());
        }
        return aimeMaterialInterface;
    }

    public synchronized JNIHttpCenterInterface getHttpCenterInterface() {
        if (httpCenterInterface == null) {
            httpCenterInterface = new JNIHttpCenterInterface(getJniEngineAddr());
        }
        return httpCenterInterface;
    }

    public synchronized JNIPhoneCarConnInterface getPhoneCarConnInterface() {
        if (phoneCarConnInterface == null) {
            phoneCarConnInterface = new JNIPhoneCarConnInterface(getJniEngineAddr());
        }
        return phoneCarConnInterface;
    }

    public JNICloudDataInterface getCloudDataInterface() {
        return cloudDataInterface;
    }

    /** The engine fills the bundle with its config values; it has none here, so false. */
    public boolean getConfigParamFromEngine(int type, Bundle out) {
        return false;
    }
}

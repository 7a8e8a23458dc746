// Stand-in for the engine's JNI control root, which hands out the engine address and its JNI
// interfaces. No native engine is loaded here: the address is 0 and the engine's cloud data and
// config answer "not available".
package com.baidu.navisdk.jni.nativecontrol;

import android.os.Bundle;

import com.baidu.navisdk.jni.nativeif.JNICloudDataInterface;
import com.baidu.navisdk.jni.nativeif.JNIHttpCenterInterface;

public class DefaultJniNavControl {

    public static final DefaultJniNavControl sInstance = new DefaultJniNavControl();

    private final JNICloudDataInterface cloudDataInterface = new JNICloudDataInterface(0L);

    private final JNIHttpCenterInterface httpCenterInterface = new JNIHttpCenterInterface(0L);

    public long getJniEngineAddr() {
        return 0L;
    }

    public JNICloudDataInterface getCloudDataInterface() {
        return cloudDataInterface;
    }

    /** The engine's HTTP center; with no engine it sends nothing. */
    public JNIHttpCenterInterface getHttpCenterInterface() {
        return httpCenterInterface;
    }

    /** The engine fills the bundle with its config values; it has none here, so false. */
    public boolean getConfigParamFromEngine(int type, Bundle out) {
        return false;
    }
}

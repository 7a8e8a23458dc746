// Stand-in for the control over the engine's IDSS interface. With no engine to compute a
// recommendation, each request is answered at once with onFail (error -1) on the callback
// registered for its type and sub type; a request with no callback is dropped.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;

public class JNIIdssControl {

    private static final JNIIdssControl sInstance = new JNIIdssControl();

    private final JNIIdssInterface idssInterface = new JNIIdssInterface(0L);

    public static JNIIdssControl getInstance() {
        return sInstance;
    }

    public void registerCallback(int type, int subType, JNIIdssInterface.IdssResponseCallback callback) {
        idssInterface.register(type, subType, callback);
    }

    public void unRegisterCallback(int type, int subType) {
        idssInterface.unRegister(type, subType);
    }

    public boolean request(int type, int subType, int flag, Bundle params) {
        JNIIdssInterface.IdssResponseCallback callback = idssInterface.getCallback(type, subType);
        if (callback == null) {
            return false;
        }
        callback.onFail(type, -1);
        return true;
    }
}

// Stand-in for the control over the engine's IDSS interface. With no engine to compute a
// recommendation, each request is answered with onFail (error -1) on the callback registered for
// its type and sub type, on the main thread after the call returns; a request with no callback is
// dropped.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class JNIIdssControl {

    private static final JNIIdssControl sInstance = new JNIIdssControl();

    private final JNIIdssInterface idssInterface = new JNIIdssInterface(0L);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        mainHandler.post(() -> callback.onFail(type, -1));
        return true;
    }
}

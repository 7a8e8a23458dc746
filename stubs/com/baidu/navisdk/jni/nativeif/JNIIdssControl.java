// Stand-in for the control over the engine's IDSS interface. With no engine to compute a
// recommendation, a request is answered on the callback registered for its type and sub type, on
// the main thread after the call returns: with onSuccess and the answer the recommendation server
// gave for that type and sub type (setAnswer), else with onFail (error -1); a request with no
// callback is dropped.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class JNIIdssControl {

    private static final JNIIdssControl sInstance = new JNIIdssControl();

    private final JNIIdssInterface idssInterface = new JNIIdssInterface(0L);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final java.util.Map<String, byte[]> answers = new java.util.HashMap<>();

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
        byte[] answer;
        synchronized (answers) {
            answer = answers.get(type + "_" + subType);
        }
        if (answer == null) {
            mainHandler.post(() -> callback.onFail(type, -1));
        } else {
            mainHandler.post(() -> callback.onSuccess(type, subType, answer));
        }
        return true;
    }

    /** The server's answer to requests of the type and sub type; null for none. */
    public void setAnswer(int type, int subType, byte[] answer) {
        synchronized (answers) {
            if (answer == null) {
                answers.remove(type + "_" + subType);
            } else {
                answers.put(type + "_" + subType, answer);
            }
        }
    }
}

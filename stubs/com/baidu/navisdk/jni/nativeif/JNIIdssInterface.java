// Stand-in for the engine's IDSS (intelligent recommendation) interface: callbacks registered per
// type and sub type, and requests that the engine answers through them.
package com.baidu.navisdk.jni.nativeif;

import java.util.HashMap;
import java.util.Map;

public class JNIIdssInterface extends JniInterface {

    /** Answers of the engine to an IDSS request. */
    public interface IdssResponseCallback {
        void onSuccess(int type, int extraInt, byte[] data);

        void onFail(int type, int errorCode);
    }

    private final Map<String, IdssResponseCallback> callbacks = new HashMap<>();

    public JNIIdssInterface(long jniEngineAddr) {
        super(jniEngineAddr);
    }

    public synchronized void register(int type, int subType, IdssResponseCallback callback) {
        callbacks.put(type + "_" + subType, callback);
    }

    public synchronized void unRegister(int type, int subType) {
        callbacks.remove(type + "_" + subType);
    }

    public synchronized IdssResponseCallback getCallback(int type, int subType) {
        return callbacks.get(type + "_" + subType);
    }
}

// Stand-in for the base of the engine's JNI interfaces: it holds the native engine address that
// each JNI*Interface passes to its native calls (0 here, as no native engine is loaded).
package com.baidu.navisdk.jni.nativeif;

public class JniInterface {

    protected final long jniEngineAddr;

    public JniInterface(long jniEngineAddr) {
        this.jniEngineAddr = jniEngineAddr;
    }

    public long getJniEngineAddr() {
        return jniEngineAddr;
    }
}

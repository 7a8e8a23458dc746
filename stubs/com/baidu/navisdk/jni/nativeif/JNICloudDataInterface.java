// Stand-in for the engine's cloud data store (protobuf blobs the engine fetched, by id). The
// stand-in keeps the blobs put into it and answers null for the others.
package com.baidu.navisdk.jni.nativeif;

import java.util.HashMap;
import java.util.Map;

public class JNICloudDataInterface extends JniInterface {

    private final Map<Long, byte[]> data = new HashMap<>();

    public JNICloudDataInterface(long jniEngineAddr) {
        super(jniEngineAddr);
    }

    public synchronized byte[] getCloudDataPB(long id) {
        return data.get(id);
    }

    public synchronized void setCloudDataPB(long id, byte[] pb) {
        data.put(id, pb);
    }

    public synchronized void clearCloudDataById(long id) {
        data.remove(id);
    }
}

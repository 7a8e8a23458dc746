// Stand-in for the result listener of a material center refresh: it carries the caller's type, id
// and native listener pointer.
package com.baidu.mapframework.mertialcenter.model;

public class MaterialDataResultListener {

    public String type;
    public String id;
    private long nativeListenerPtr;

    public void setNativeListenerPtr(long ptr) {
        nativeListenerPtr = ptr;
    }

    public long getNativeListenerPtr() {
        return nativeListenerPtr;
    }
}

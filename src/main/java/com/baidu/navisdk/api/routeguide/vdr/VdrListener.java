package com.baidu.navisdk.api.routeguide.vdr;

import com.baidu.navisdk.api.routeguide.vdr.interfaces.VdrEventListener;

/**
 * <p> VDR监听器
 */
public interface VdrListener {
    /**
     * Listeners added here get the VdrEventListener callbacks until they are unregistered.
     */
    void register(VdrEventListener listener);       // 注册 VDR监听器

    void unregister(VdrEventListener listener);     // 反注册 VDR监听器
}

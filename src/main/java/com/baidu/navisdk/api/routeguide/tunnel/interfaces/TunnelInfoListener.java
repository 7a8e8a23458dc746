package com.baidu.navisdk.api.routeguide.tunnel.interfaces;

import com.baidu.navisdk.api.routeguide.tunnel.data.TunnelData;

/**
 * <p> 隧道信息监听器
 */
public interface TunnelInfoListener {
    /**
     * 回调隧道信息
     *
     * @param state      状态
     * @param tunnelData 隧道相关数据
     */
    void onTunnelInfo(int state, TunnelData tunnelData);
}

/*
 * InterfaceManager.getMab hands out a do-nothing implementation when none is registered.
 */
package com.baidu.navisdk.framework.interfaces;

/** 宿主实现：接收主辅路/高架类型 */
public interface MabInterface {
    void setViaductType(int type);
}

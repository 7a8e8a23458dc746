package com.baidu.platform.comapi.wnplatform.model;

/**
 * 导航数据模型的基类
 */
public abstract class NavModelBase {
}

package com.baidu.navisdk.api.commonresource.interfaces

import com.baidu.navisdk.api.ApiModule

/**
 * 公共资源：转向图标名或类型对应的图片资源ID
 */
interface CommonResourceApi : ApiModule {

    /** 转向图标名对应的资源ID，未知为0 */
    fun getGuideTurnIconRes(iconKey: String?): Int

    /** 转向类型对应的资源ID，未知为-1 */
    fun getTurnIconResId(type: Int): Int
}

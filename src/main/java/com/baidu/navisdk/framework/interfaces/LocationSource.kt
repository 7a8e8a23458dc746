package com.baidu.navisdk.framework.interfaces

/**
 * 宿主提供的定位来源
 */
interface LocationSource

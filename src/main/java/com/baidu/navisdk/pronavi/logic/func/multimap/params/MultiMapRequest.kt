package com.baidu.navisdk.pronavi.logic.func.multimap.params

/**
 * 多地图的显示请求
 */
class MultiMapRequest

package com.baidu.navisdk.pronavi.logic.func.multimap.params

/**
 * 切换多地图时的附加选项
 */
class MultiMapOptions

package com.baidu.navisdk.b4nav.service.load

/**
 * 进入导航前页面时带入的标注点参数，由 NavLoadState 保存
 */
class LoadParams

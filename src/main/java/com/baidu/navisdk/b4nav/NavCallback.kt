package com.baidu.navisdk.b4nav

/**
 * 宿主交给导航前功能（CoreFunc）的回调层
 */
interface NavCallback

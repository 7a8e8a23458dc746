package com.baidu.navisdk.b4nav.service.rpmsg

/**
 * 路线消息（RpMsgService）请求的回调，随请求发出
 */
interface RpMsgListener

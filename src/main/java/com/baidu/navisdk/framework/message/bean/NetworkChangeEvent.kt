package com.baidu.navisdk.framework.message.bean

/** Sent when the network changes: [networkState] 0 when it is gone, another value when connected. */
class NetworkChangeEvent(val networkState: Int)

package com.baidu.navisdk.cruise.logic.msg

import com.baidu.navisdk.util.worker.loop.MsgHandler

/**
 * 巡航消息观察者: hears the engine messages it observes on the main looper's queue.
 */
abstract class MessageObserver : MsgHandler()

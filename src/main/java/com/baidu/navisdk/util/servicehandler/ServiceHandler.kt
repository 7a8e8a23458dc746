package com.baidu.navisdk.util.servicehandler

import com.baidu.navisdk.util.worker.loop.MsgHandler

/**
 * A main-thread target of the engine's messages for the service layer: it names its message ids in
 * [careAbout] and hears those in [onMessage].
 */
abstract class ServiceHandler : MsgHandler()

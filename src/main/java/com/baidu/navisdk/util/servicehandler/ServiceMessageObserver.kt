package com.baidu.navisdk.util.servicehandler

/**
 * The [ServiceHandler] that logic services register for the engine's messages; it takes its
 * message ids as an array or a list.
 */
abstract class ServiceMessageObserver : ServiceHandler()

package com.baidu.navisdk.context.support.service

/**
 * A service that a context produced, kept under its name.
 */
class ContextService(val name: String, val service: Any?)

/*
 * Exception whose message names the unpublished service and keeps the lookup failure as its cause.
 */
package com.baidu.navisdk.context.support.service

class ServiceNotFoundException(serviceName: String, cause: Throwable) :
    Exception("No service published for: $serviceName", cause)

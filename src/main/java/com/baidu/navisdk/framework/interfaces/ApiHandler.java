package com.baidu.navisdk.framework.interfaces;

/**
 * A UI module or component that answers api requests; the same contract as the api center's
 * handler, so such a module can be registered there.
 */
public interface ApiHandler extends com.baidu.navisdk.apicenter.ApiHandler {
}

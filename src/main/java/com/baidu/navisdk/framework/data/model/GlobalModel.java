package com.baidu.navisdk.framework.data.model;

import com.baidu.navisdk.context.BaseContext;

/**
 * A model shared by all pages, made by the navigation framework's context.
 */
public abstract class GlobalModel extends ContextModel<BaseContext> {
}

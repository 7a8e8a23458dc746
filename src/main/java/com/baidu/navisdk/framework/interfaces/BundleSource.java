package com.baidu.navisdk.framework.interfaces;

/**
 * Something that carries a page or instruction Bundle to its receiver.
 */
public interface BundleSource {
}

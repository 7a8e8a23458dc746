package com.baidu.navisdk.framework.interfaces.account;

/**
 * Handed to the host's sign-in; told nothing by default.
 */
public interface OnAccountListener {
}

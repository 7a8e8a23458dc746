/*
 * Answers account queries by passing each one straight to the static AccountManager. initialize
 * and release do nothing, so calls need no set order.
 */
package com.baidu.navisdk.impl.account;

import com.baidu.navisdk.api.account.interfaces.AccountInterface;
import com.baidu.navisdk.autoinject.annotation.Instance;
import com.baidu.navisdk.framework.AccountManager;
import com.baidu.navisdk.util.common.LogUtil;

/**
 * 账户登录模块实现类
 */
@Instance
public class AccountImpl implements AccountInterface {

    @Override
    public void initialize() {

    }

    @Override
    public boolean isLoggedIn() {
        // 当前是否登录
        LogUtil.d("PhoneBNAccountImpl",  "isLogin:" + AccountManager.isLogin());
        // The login state is read twice, once for the debug log and once for the return value, so
        // the two readings can differ if the state changes between them.
        return AccountManager.isLogin();
    }

    @Override
    public String getUserName() {
        return AccountManager.getUserName();
    }

    @Override
    public String getUserId() {
        // The uid is read once for the log and again for the return value, like the login check
        // above.
        LogUtil.d("PhoneBNAccountImpl",  "getUid:" + AccountManager.getUid());
        return AccountManager.getUid();
    }

    @Override
    public String getBduss() {
        return AccountManager.getBduss();
    }

    @Override
    public void release() {

    }

}

package com.baidu.navisdk.api.account.interfaces;

import com.baidu.navisdk.api.ApiModule;

/**
 * Account module contract; lifecycle methods come from ApiModule.
 */
public interface AccountInterface extends ApiModule {

    boolean isLoggedIn();

    String getUserName();

    String getUserId();

    /** The signed-in user's session token, "" when none. */
    String getBduss();
}

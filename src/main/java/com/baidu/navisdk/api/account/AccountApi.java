/*
 * Singleton holder whose createApi supplies a new AccountImpl as the AccountInterface; the private
 * constructor leaves INSTANCE as the only instance.
 */
package com.baidu.navisdk.api.account;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.api.account.interfaces.AccountInterface;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.account.AccountImpl;

public final class AccountApi extends LazyApiHolder<AccountInterface> {

    public static final AccountApi INSTANCE = new AccountApi();

    private AccountApi() { }

    @Inject
    @Override
    protected AccountInterface createApi() {
        return new AccountImpl();
    }
}

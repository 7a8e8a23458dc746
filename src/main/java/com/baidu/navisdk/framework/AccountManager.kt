package com.baidu.navisdk.framework

import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.interfaces.InitListener
import com.baidu.navisdk.module.init.InitChecker

/**
 * The host's account and engine state as the navigation slice sees it. No sign-in service is
 * here: the user counts as not logged in until the host sets an account.
 */
object AccountManager {

    @Volatile
    private var uid: String = ""
    @Volatile
    private var userName: String = ""
    @Volatile
    private var bduss: String = ""

    /** Sets the signed-in account; empty values sign out. */
    @JvmStatic
    fun setAccount(uid: String, userName: String, bduss: String) {
        this.uid = uid
        this.userName = userName
        this.bduss = bduss
    }

    @JvmStatic
    fun isLogin(): Boolean = bduss.isNotEmpty()

    @JvmStatic
    fun getUid(): String = uid

    @JvmStatic
    fun getUserName(): String = userName

    @JvmStatic
    fun getBduss(): String = bduss

    /** Tells the listener when the engine is initialized; the data center scopes nothing here. */
    @JvmStatic
    fun addInitListener(dataCenter: DataCenter?, listener: InitListener) {
        InitChecker.addInitListener(listener)
    }
}

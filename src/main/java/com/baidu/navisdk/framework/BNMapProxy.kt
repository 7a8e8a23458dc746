package com.baidu.navisdk.framework

/** The host map app's user as the navigation slice's requests name it. */
object BNMapProxy {
    /** The signed-in user's id; empty while nobody is signed in. */
    @JvmStatic
    fun getUID(): String? = AccountManager.getUid()
}

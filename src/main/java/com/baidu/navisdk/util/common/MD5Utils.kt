package com.baidu.navisdk.util.common

import java.security.MessageDigest

/** MD5 digests of texts. */
object MD5Utils {

    /** The MD5 of the text's UTF-8 bytes as upper-case hex. */
    @JvmStatic
    fun toMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
}

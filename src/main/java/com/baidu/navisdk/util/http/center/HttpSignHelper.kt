package com.baidu.navisdk.util.http.center

import java.net.URLEncoder

/** Builds the text a request's signature is made of. */
object HttpSignHelper {

    /** The parameters sorted by name as "name=value" pairs (values URL-encoded, null as "") joined by "&". */
    @JvmStatic
    fun buildSignStr(params: Map<String, String?>): String =
        params.toSortedMap().entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value ?: "", "UTF-8")}" }
}

package com.baidu.navisdk.util.http.center

/** Request parameters as the map that HttpCenter takes (HttpParamsUtil's, as a HashMap). */
object HttpParamUtils {
    @JvmStatic
    fun formatParams(params: List<HttpParam>): HashMap<String, String> = HashMap(HttpParamsUtil.toParams(params))
}

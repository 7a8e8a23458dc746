package com.baidu.navisdk.util.http.center

/** The request options under the name the recommendation requests use. */
typealias HttpRequestOptions = HttpOptions

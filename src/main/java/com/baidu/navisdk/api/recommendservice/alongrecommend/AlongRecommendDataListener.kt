package com.baidu.navisdk.api.recommendservice.alongrecommend

import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData

/** Told each decoded recommendation answer with its raw text. */
interface AlongRecommendDataListener {

    fun onAlongEcAdapte(result: AlongRecommendData, talosresult: String)

    /** The spelling the recommendation services call. */
    fun onRecommendData(result: AlongRecommendData, talosresult: String) = onAlongEcAdapte(result, talosresult)
}

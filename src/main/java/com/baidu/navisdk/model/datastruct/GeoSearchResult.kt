package com.baidu.navisdk.model.datastruct

/** The district a point lies in, as a search by point answers it. */
class GeoSearchResult(@JvmField val id: Int, @JvmField val name: String? = null)

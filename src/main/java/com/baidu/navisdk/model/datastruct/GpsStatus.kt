package com.baidu.navisdk.model.datastruct

/** The satellites the GPS sees and uses for its fix. */
class GpsStatus(@JvmField val satellitesInView: Int = 0, @JvmField val satellitesInUse: Int = 0)
